/*
 * Level menu for the Session mode: it builds a continue button and one numbered button per entry
 * in Session.boardSizes, six to a row, with ids of 10000 plus the level index. Picking a level
 * deals a random subset of the shared tiles, places them at random non-overlapping spots on an
 * 8-column cell grid, and opens Game; continue reopens Game with the state left as it was.
 */
package style_7.dominopuzzle_7;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import app.domino.util.GameUtils;

import app.domino.BaseActivity;
import app.domino.ButtonImageFactory;
import app.domino.DominoTile;
import app.domino.GridSize;
import app.domino.Session;

import java.util.Collections;

public class GameNew extends BaseActivity implements View.OnClickListener {

	/**
	 * Continue follows Session.started, which onClick sets when a level starts; level i is
	 * enabled only when i <= Session.levelMax.
	 */
	public void updateLevelButtons() {
		((ImageButton) findViewById(R.id.ib_continue)).setEnabled(Session.started);
		for (int i = 0; i < Session.boardSizes.size(); i++) {
			// These ids must match the 10000 + index scheme set in onCreate, or findViewById
			// returns null here.
			ImageButton ib = (ImageButton) findViewById(10000 + i);
			ib.setEnabled(i <= Session.levelMax);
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
		final int pageSize = 6;
		// Rounds up: 12 sizes give 12 / 6 = 2 rows with no remainder, while 13 would give 2 and
		// then 3.
		int pageCount = Session.boardSizes.size() / pageSize;
		if (Session.boardSizes.size() != pageCount * pageSize) {
			pageCount++;
		}
		
		// Buttons
		for (int i = 0; i < pageCount; i++) {
			LinearLayout line = new LinearLayout(this);
			for (int j = 0; j < pageSize; j++) {
				int index = i * pageSize + j;
				if (index < Session.boardSizes.size()) {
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

		// Runs only after every button exists, since it looks each one up by id.
		updateLevelButtons();
	}

	@Override
	public void onResume() {
		super.onResume();
		updateLevelButtons();
	}

	@Override
	public void onClick(View view) {
		GameUtils.playSound(GameUtils.pressButtonSoundId);
		if (view.getId() != R.id.ib_continue) {
			// E.g. button "3" has id 10002, so levelIndex is 2 and the board is GridSize(5, 4).
			Session.levelIndex = view.getId() - 10000;
			Session.started = true;
			// Shuffling and then taking the first pairCount entries gives a random set of distinct
			// tiles; pairCount must not exceed the 28 tiles.
			Collections.shuffle(Session.availableTiles, Session.random);
			Session.boardTiles.clear();
			GridSize size = Session.boardSizes.get(Session.levelIndex);
			for (int i = 0; i < size.pairCount; i++) {
				Session.boardTiles.add(Session.availableTiles.get(i));
			}
			Log.d("DOM", "InitLevel");
			// Board initialization: tiles are placed one by one, starting over when one finds no free place
			DominoTile tile;
			analise: while (true) {
				for (int i = 0; i < Session.boardTiles.size(); i++) {
					// cells is rebuilt from scratch for every tile, so only tiles 0 to i-1 in
					// their current spots count as occupied; values are pip + 1, so 0 means empty
					// even next to a blank half.
					for (int j = 0; j < Session.cells.length; j++) {
						Session.cells[j] = 0;
					}
					for (int j = 0; j < i; j++) {
						// Mark already placed tile
						tile = Session.boardTiles.get(j);
						// A horizontal tile covers (x, y) and (x+1, y), e.g. x=2, y=1 marks cells 10
						// and 11; otherwise it covers (x, y+1).
						Session.cells[tile.y * 8 + tile.x] = tile.leftHalf + 1;
						if (tile.horizontal) {
							Session.cells[tile.y * 8 + tile.x + 1] = tile.rightHalf + 1;
						} else {
							Session.cells[(tile.y + 1) * 8 + tile.x] = tile.rightHalf + 1;
						}
					}
					// New tile
					tile = Session.boardTiles.get(i);
					// Position analize
					int x, y, x1, y1;
					boolean found = false;
					// Each tile gets up to 1000 random tries; if none lands on two empty cells,
					// continue analise restarts the while loop, which repositions every tile from
					// index 0.
					for (int j = 0; j < 1000; j++) {
						// New position
						tile.shuffle(Session.random);
						if (tile.horizontal) {
							// These bounds keep both halves on the board: with 4 columns,
							// nextInt(3) gives x from 0 to 2, so x1 is at most 3.
							x = Session.random.nextInt(size.columns - 1);
							x1 = x + 1;
							y = y1 = Session.random.nextInt(size.rows);
						} else {
							x = x1 = Session.random.nextInt(size.columns);
							y = Session.random.nextInt(size.rows - 1);
							y1 = y + 1;
						}
						// Free space
						if (Session.cells[y * 8 + x] == 0 
								&& Session.cells[y1 * 8 + x1] == 0) {
							tile.x = x;
							tile.y = y;
							found = true;
							break;
						}
					}
					if (!found) {
						// Place not found
						continue analise;
					}
				}
				break analise;
			}
			// The search never marks the last tile, so this pass writes every tile into cells from
			// its placed state before shuffle is called on it, and it clears snapped.
			for (int i = 0; i < Session.boardTiles.size(); i++) {
				DominoTile t = Session.boardTiles.get(i);
				t.snapped = false;
				// Mark
				Session.cells[t.y * 8 + t.x] = t.leftHalf + 1;
				Session.cells[(t.horizontal ? t.y * 8 + t.x + 1 : (t.y + 1) * 8 + t.x)] = t.rightHalf + 1;
				t.shuffle(Session.random);
			}
			startActivity(new Intent(this, Game.class));
			GameUtils.playDealSound();
		} else {
			startActivity(new Intent(this, Game.class));
		}
	}

}
