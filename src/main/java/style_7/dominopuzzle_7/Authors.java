/*
 * Shows a decorative screen where every tile of the shared set is painted to its own bitmap and
 * sent drifting across the screen without end. Each tile is drawn through one scratch DominoTile,
 * using face and pip bitmaps sized from the screen, and then gets a random direction and speed.
 */
package style_7.dominopuzzle_7;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.domino.util.GameUtils;

import app.domino.BaseActivity;
import app.domino.DominoTile;
import app.domino.Session;

import java.util.Random;

public class Authors extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.authors);
		
		int tileCount = Session.availableTiles.size();
		ImageView[] tiles = new ImageView[tileCount];
		Resources resources = this.getResources();
		Random random = new Random();
		random.setSeed(System.currentTimeMillis());

		FrameLayout rootLayout = (FrameLayout) findViewById(R.id.fl_root);
		FrameLayout.LayoutParams imageLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.NO_GRAVITY);
		Point screen = GameUtils.getScreenSize(this);
		// The tile half size is a fifteenth of the shorter side, e.g. 1080 px gives 72 px; this
		// also keeps screen.y - unit and screen.x - unit above zero, as nextInt requires.
		int unit = Math.min(screen.x, screen.y) / 15;
		
		Bitmap horizontalFace = DominoTile.createTileFace(unit * 2, unit, 0xFFF0F0F0, 0xFFA0A0A0);
		Bitmap verticalFace = DominoTile.createTileFace(unit, unit * 2, 0xFFF0F0F0, 0xFFA0A0A0);
		Bitmap[] pipFaces = new Bitmap[7];
		DominoTile.createPipFaces(pipFaces, unit, 0xFF000000);
		// Only pip values are copied from Session.availableTiles, so this screen never changes the
		// shared tiles' position or orientation.
		DominoTile tile = new DominoTile(0, 0);
		
		for (int i = 0; i < tileCount; i++) {
			tiles[i] = new ImageView(this);
			tile.leftHalf = Session.availableTiles.get(i).leftHalf;
			tile.rightHalf = Session.availableTiles.get(i).rightHalf;
			tile.horizontal = random.nextBoolean();
			tile.shuffle(random);
			// A horizontal tile is two units wide and one tall, e.g. 144 x 72 px at unit 72.
			Bitmap bitmap = Bitmap.createBitmap(unit + (tile.horizontal ? unit : 0), unit + (tile.horizontal ? 0 : unit), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas();
			canvas.setBitmap(bitmap);

			tile.draw(canvas, horizontalFace, verticalFace, pipFaces, null, 0);
			
			tiles[i].setBackgroundDrawable(new BitmapDrawable(resources, bitmap));
			// Index 0 puts each new tile beneath the views already in fl_root, so the layout's own
			// content stays on top.
			rootLayout.addView(tiles[i], 0, imageLayoutParams);
		}

		for (int i = 0; i < tileCount; i++) {
			Animation anim;
			int type = random.nextInt(4);
			// Cases 0 and 1 cross left to right and right to left, starting and ending just
			// outside the parent while drifting between two random heights; cases 2 and 3 cross
			// top to bottom and bottom to top at random widths, with 1.1 of the parent height as
			// the far edge.
			switch (type) {
			case 0:
				anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_PARENT, 1f, Animation.ABSOLUTE, random.nextInt(screen.y - unit), Animation.ABSOLUTE, random.nextInt(screen.y - unit));
				break;
			case 1:
				anim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1f, Animation.RELATIVE_TO_SELF, -1f, Animation.ABSOLUTE, random.nextInt(screen.y - unit), Animation.ABSOLUTE, random.nextInt(screen.y - unit));
				break;
			case 2:
				anim = new TranslateAnimation(Animation.ABSOLUTE, random.nextInt(screen.x - unit), Animation.ABSOLUTE, random.nextInt(screen.x - unit), Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_PARENT, 1.1f);
				break;
			default:
				anim = new TranslateAnimation(Animation.ABSOLUTE, random.nextInt(screen.x - unit), Animation.ABSOLUTE, random.nextInt(screen.x - unit), Animation.RELATIVE_TO_PARENT, 1.1f, Animation.RELATIVE_TO_SELF, -1f);
				break;
			}
			// Each pass lasts 14000 to 27999 ms, so the tiles move at different speeds and repeat
			// without end.
			anim.setDuration(14000 + random.nextInt(14000));
			anim.setInterpolator(new LinearInterpolator());
			anim.setRepeatCount(Animation.INFINITE);
			tiles[i].startAnimation(anim);
		}
	}
}
