/*
 * Builds the shared game data when the process starts: the full double-six tile set, twelve board
 * sizes for the Session mode and nine bounds for the Game mode. It then restores saved progress
 * and sound settings, and prepares the font, sound effects and looping music that other screens
 * use. A preference key read here must match the key used wherever that value is written.
 */
package style_7.dominopuzzle_7;

import app.domino.util.GameUtils;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.preference.PreferenceManager;
import android.util.Log;

import app.domino.ButtonImageFactory;
import app.domino.DominoTile;
import app.domino.Game;
import app.domino.GridBounds;
import app.domino.GridSize;
import app.domino.NewGameAction;
import app.domino.Session;

import b.b.b.a.a.d;
import b.b.b.a.a.h;
import b.b.b.a.f.a.s42;

/**
 * Runs once per process before any activity, so it fills the static tables in Session and
 * Game that the level menus and game screens read.
 */
public class ApplicationMy extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		
		// set admob id
		String appId = getString(R.string.app_id);
		s42.a().a(this, appId, null);
		
		// init interstitial ad
		GameUtils.interstitialAd = new h(this);
		GameUtils.interstitialAd.a(getString(R.string.adUnitId_interstitial));
		d adRequest = new d.a_2().a();
		GameUtils.interstitialAd.a(adRequest);
		GameUtils.interstitialAd.a(new NewGameAction());

		// Seeding from the clock gives a different shuffle and placement on each launch, since
		// GameNew draws all of its randomness from Session.random.
		Session.random.setSeed(System.currentTimeMillis());
		// Adds every pair with i <= j over pip values 0 to 6, so each tile appears once: 7 + 6 +
		// ... + 1 = 28 tiles.
		for (int i = 0; i < 7; i++) {
			for (int j = i; j < 7; j++) {
				Session.availableTiles.add(new DominoTile(i, j));
			}
		}
		// Index k in this list is menu level k, so button "1" opens GridSize(4, 3); the order
		// matters, and the count decides how many level buttons GameNew builds.
		Session.boardSizes.add(new GridSize(4, 3));
		Session.boardSizes.add(new GridSize(4, 4));
		Session.boardSizes.add(new GridSize(5, 4));
		Session.boardSizes.add(new GridSize(6, 4));
		Session.boardSizes.add(new GridSize(7, 4));
		Session.boardSizes.add(new GridSize(6, 5));
		Session.boardSizes.add(new GridSize(8, 4));
		Session.boardSizes.add(new GridSize(6, 6));
		Session.boardSizes.add(new GridSize(8, 5));
		Session.boardSizes.add(new GridSize(7, 6));
		Session.boardSizes.add(new GridSize(8, 6));
		Session.boardSizes.add(new GridSize(8, 7));
		// The same index-to-level mapping applies for GameNew3, which lays these nine out in one
		// row.
		Game.boardBounds.add(new GridBounds(6, 5, 4, 3));
		Game.boardBounds.add(new GridBounds(6, 5, 4, 2));
		Game.boardBounds.add(new GridBounds(6, 5, 4, 1));
		Game.boardBounds.add(new GridBounds(6, 5, 5, 3));
		Game.boardBounds.add(new GridBounds(6, 5, 5, 2));
		Game.boardBounds.add(new GridBounds(6, 5, 5, 1));
		Game.boardBounds.add(new GridBounds(6, 5, 6, 3));
		Game.boardBounds.add(new GridBounds(6, 5, 6, 2));
		Game.boardBounds.add(new GridBounds(6, 5, 6, 1));

		ButtonImageFactory.typeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/software_kit_7.ttf");

		Session.preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// A default of 0 leaves only the first level enabled in each menu, because a level button
		// is enabled when its index is at most the stored maximum.
		Session.levelMax = Session.preferences.getInt("level_max", 0);
		Game.levelMax = Session.preferences.getInt("level_max3", 0);
		GameOptions.soundEnabled = Session.preferences.getBoolean("sound", true);
		GameOptions.musicEnabled = Session.preferences.getBoolean("music", true);

		Context context = getApplicationContext();
		// At most 8 effects play at once; each load returns the id that is later passed to
		// GameUtils.playSound.
		GameUtils.soundPool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0); 
		GameUtils.dropTileSoundId = GameUtils.soundPool.load(context, R.raw.drop_tile, 1);
		GameUtils.pressButtonSoundId = GameUtils.soundPool.load(context, R.raw.press_button, 1);
		GameUtils.dropSoundId = GameUtils.soundPool.load(context, R.raw.drop, 1);
		GameUtils.completeSoundId = GameUtils.soundPool.load(context, R.raw.complete, 1);
		GameUtils.upSoundId = GameUtils.soundPool.load(context, R.raw.up, 1);
		
		// create() returns null on failure, which is why music is checked for null before each use.
		GameUtils.music = MediaPlayer.create(context, R.raw.music);
		if (GameUtils.music != null) {
			GameUtils.music.setLooping(true);
		}
		
		Log.d("DOM", "myApp");
	}

}
