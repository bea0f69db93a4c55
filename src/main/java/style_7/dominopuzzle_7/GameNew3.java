/*
 * Level menu for the Game mode: it is built like GameNew, but its buttons come from
 * Game.boardBounds, nine to a row. Starting a level refills Game's loose tiles and zeroes both
 * cell arrays before opening Game3. Continue opens Game3 without touching that state.
 */
package style_7.dominopuzzle_7;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import app.domino.util.GameUtils;

import app.domino.BaseActivity;
import app.domino.ButtonImageFactory;
import app.domino.Game;
import app.domino.GridBounds;

/**
 * Level menu for the Game3 mode; level button k has id 10000 + k and indexes
 * Game.boardBounds.
 */
public class GameNew3 extends BaseActivity implements View.OnClickListener {

	/**
	 * Continue is enabled once a game has been started; level i is enabled only when i <=
	 * Game.levelMax.
	 */
	public void updateLevelButtons() {
		((ImageButton) findViewById(R.id.ib_continue)).setEnabled(Game.started);
		for (int i = 0; i < Game.boardBounds.size(); i++) {
			ImageButton ib = (ImageButton) findViewById(10000 + i);
			ib.setEnabled(i <= Game.levelMax);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_new);
		GameUtils.setupWindow(this);
		final LinearLayout root = (LinearLayout) findViewById(R.id.root);
		int size = GameUtils.getButtonSize(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		ImageButton ib = new ImageButton(this);
		ib.setId(R.id.ib_continue);
		ib.setPadding(3, 3, 3, 3);
		ib.setBackgroundDrawable(null);
		ib.setOnClickListener(this);
		ButtonImageFactory.styleButton(this, size, ib, "T");
		root.addView(ib);

		// Page count
		final int pageSize = 9;
		// With the nine bounds added at startup this is 9 / 9 = 1 with no remainder, so all the
		// buttons share one row.
		int pageCount = Game.boardBounds.size() / pageSize;
		if (Game.boardBounds.size() != pageCount * pageSize) {
			pageCount++;
		}
		
		// Buttons
		for (int i = 0; i < pageCount; i++) {
			LinearLayout line = new LinearLayout(this);
			for (int j = 0; j < pageSize; j++) {
				int index = i * pageSize + j;
				if (index < Game.boardBounds.size()) {
					ib = new ImageButton(this);
					ib.setId(10000 + index);
					ib.setPadding(3, 3, 3, 3);
					ib.setBackgroundDrawable(null);
					ib.setOnClickListener(this);
					ib.setSoundEffectsEnabled(false);
					String text = "" + (index + 1);
					ButtonImageFactory.styleButton(this, size, ib, text);
					line.addView(ib, params);
				}
			}
			root.addView(line, params);
		}

		updateLevelButtons();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-reads Game.started and Game.levelMax each time the menu returns to the front.
		updateLevelButtons();
	}

	@Override
	public void onClick(View view) {
		GameUtils.playSound(GameUtils.pressButtonSoundId);
		if (view.getId() != R.id.ib_continue) {
			// E.g. id 10004 gives levelIndex 4, the fifth bounds entry, GridBounds(6, 5, 5, 2).
			Game.levelIndex = view.getId() - 10000;
			Game.started = true;
			// Cleared before dealing, so the new level holds only the tiles drawn below.
			Game.looseTiles.clear();
			GridBounds bounds = Game.boardBounds.get(Game.levelIndex);
			// looseTiles is cleared first, then nextTile() runs bounds.tileCount times.
			for (int i = 0; i < bounds.tileCount; i++) {
				Game.nextTile();
			}
			// The loop length comes from cells, so completedCells must be at least as long.
			for (int i = 0; i < Game.cells.length; i++) {
				Game.completedCells[i] = 0;
				Game.cells[i] = 0;
			}
			// The activity starts after the data is ready, since Game3 shows the board held in
			// Game.
			startActivity(new Intent(this, Game3.class));
			// Level 0 opens silently; every other level plays the deal sound.
			if (Game.levelIndex > 0) {
				GameUtils.playDealSound();
			}
		} else {
			startActivity(new Intent(this, Game3.class));
		}
	}

}
