/*
 * Options screen with two toggles, sound and music, each drawn as a row holding a marker glyph and
 * a button; a marker is shown while its flag is on. A click flips the matching static flag, pauses
 * or starts the shared music player, and saves both flags under the keys ApplicationMy reads at
 * startup.
 */
package style_7.dominopuzzle_7;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.domino.util.GameUtils;

import app.domino.BaseActivity;
import app.domino.ButtonImageFactory;
import app.domino.Session;

public class GameOptions extends BaseActivity implements View.OnClickListener {

	/**
	 * Both flags are loaded from the "sound" and "music" preferences at startup, defaulting to
	 * true, and are rewritten on every click here.
	 */
	public static boolean soundEnabled;
	public static boolean musicEnabled;

	/**
	 * INVISIBLE rather than GONE keeps the marker's space, so the button beside it does not shift
	 * when toggled.
	 */
	public void updateMarkers() {
		((ImageView) findViewById(R.id.sound_marker)).setVisibility(soundEnabled ? View.VISIBLE : View.INVISIBLE);
		((ImageView) findViewById(R.id.music_marker)).setVisibility(musicEnabled ? View.VISIBLE : View.INVISIBLE);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, which is why this call comes
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);  
		setContentView(R.layout.game_options);
		// Size
		Resources resources = getResources();
		DisplayMetrics displayMetrics = resources.getDisplayMetrics();
		int width = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
		// The glyph and button size is a tenth of the shorter side, e.g. 1080 px gives 108 px and
		// a row padding of 108 / 8 = 13 px.
		int size = width / 10;
		LinearLayout root = (LinearLayout) findViewById(R.id.ll_root);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.setBitmap(bitmap);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);
		paint.setTextSize(size);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTypeface(ButtonImageFactory.typeface);
		// The glyph is centred at x = size / 2 with its baseline at five sixths of the height,
		// e.g. (54, 90) at size 108.
		canvas.drawText("D", size / 2, size * 5 / 6, paint);

		LinearLayout line = new LinearLayout(this);
		line.setOrientation(LinearLayout.HORIZONTAL);
		int padding = size / 8;
		line.setPadding(padding, padding, padding, padding);
		ImageView image = new ImageView(this);
		image.setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
		image.setId(R.id.sound_marker);
		line.addView(image, params);
		ImageButton ib = new ImageButton(this);
		ib.setId(R.id.sound);
		ib.setBackgroundDrawable(null);
		ib.setPadding(0, 0, 0, 0);
		ib.setOnClickListener(this);
		ib.setSoundEffectsEnabled(false);
		ButtonImageFactory.styleButton(this, size, ib, "s");
		line.addView(ib, params);
		root.addView(line, params);
		
		line = new LinearLayout(this);
		line.setOrientation(LinearLayout.HORIZONTAL);
		image = new ImageView(this);
		// Both markers share one bitmap, each wrapped in its own BitmapDrawable.
		image.setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
		image.setId(R.id.music_marker);
		line.addView(image, params);
		ib = new ImageButton(this);
		ib.setId(R.id.music);
		ib.setBackgroundDrawable(null);
		ib.setPadding(0, 0, 0, 0);
		ib.setOnClickListener(this);
		ib.setSoundEffectsEnabled(false);
		ButtonImageFactory.styleButton(this, size, ib, "e");
		line.addView(ib, params);
		root.addView(line, params);
		
		updateMarkers();
	}

	@Override
	public void onClick(View view) {		
		switch (view.getId()) {
			case R.id.sound:
				soundEnabled = !soundEnabled;
				break;
			case R.id.music:
				musicEnabled = !musicEnabled;
				// Pausing first and starting only when enabled means turning music off stops it
				// and turning it on resumes it; both checks skip a player that failed to load.
				if (GameUtils.music != null && GameUtils.music.isPlaying()) {
					GameUtils.music.pause();
				}
				if (GameUtils.music != null && musicEnabled) {
					GameUtils.music.start();
				}
				break;
		}
		// Both flags are written on every click, whichever one changed, and commit saves them
		// before the markers update.
		SharedPreferences.Editor editor = Session.preferences.edit();
		editor.putBoolean("sound", soundEnabled);
		editor.putBoolean("music", musicEnabled);
		editor.commit();

		updateMarkers();
		GameUtils.playSound(GameUtils.pressButtonSoundId);
	}
}
