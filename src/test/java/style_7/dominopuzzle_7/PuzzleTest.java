/*
 * Tests the puzzle mode, whose state lives in Session. cells holds each board cell's value as pip
 * count plus one, with 0 off the board, and boardTiles holds the dealt tiles. solve() finds by
 * backtracking a way to cover the board with the dealt tiles and stores it in solution. place()
 * then taps each tile into the right orientation and drops it on its cells. The tests check the
 * level menu, the deal, snapping and refused drops, winning, and the saved level_max.
 */
package style_7.dominopuzzle_7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static style_7.dominopuzzle_7.AppTest.sounds;

import android.content.Intent;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.domino.DominoTile;
import app.domino.GridSize;
import app.domino.Session;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PuzzleTest {

	/** For each dealt tile, the cells (index y * 8 + x) of its first and second half in a solution. */
	Map<DominoTile, int[]> solution = new HashMap<>();

	/**
	 * The level menu from the last deal, kept so a test can press continue on it after a game was
	 * opened.
	 */
	GameNew menu;

	/** The parade after a won level animates without end, so frames run only when a test lets them. */
	@Before
	public void pauseFrames() {
		ShadowChoreographer.setPaused(true);
	}

	/** Opens the level menu and clicks a level button; returns the Game it starts, not yet shown. */
	Intent deal(int level) {
		menu = Robolectric.setupActivity(GameNew.class);
		menu.findViewById(10000 + level).performClick();
		// The click only starts Game; the intent is returned without opening it, so the deal can
		// be inspected first.
		return shadowOf(menu).getNextStartedActivity();
	}

	static Game open(Intent intent) {
		Game game = Robolectric.buildActivity(Game.class, intent).setup().get();
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		return game;
	}

	static GameView view(Game game) {
		return (GameView) ((FrameLayout) game.findViewById(R.id.fl_root)).getChildAt(0);
	}

	/** Covers the board's cells from the given one on with the dealt tiles, by backtracking. */
	boolean solve(GridSize size, int cell) {
		// The covered cells are rebuilt from solution on each call, so the map is the only record
		// of progress.
		List<Integer> covered = new ArrayList<>();
		solution.values().forEach(c -> { covered.add(c[0]); covered.add(c[1]); });
		// Skips cells right of the board's columns and cells already covered; rows always have a
		// stride of 8, whatever the board width, so on a 6-column board cells 6 and 7 of each row
		// are skipped.
		while (cell < size.rows * 8 && (cell % 8 >= size.columns || covered.contains(cell))) {
			cell++;
		}
		// Reaching rows * 8 means every board cell is covered.
		if (cell == size.rows * 8) {
			return true;
		}
		// All earlier cells are already covered, so this cell must be the top-left of its tile,
		// and only the right and lower neighbours need trying.
		for (int next : new int[] {cell + 1, cell + 8}) {
			if (next % 8 >= size.columns || next >= size.rows * 8 || covered.contains(next)) {
				continue;
			}
			for (DominoTile tile : Session.boardTiles) {
				// Cell values are pips plus one, so each is reduced by 1 before comparing with the
				// halves, in either order.
				if (!solution.containsKey(tile) && pairMatches(tile, Session.cells[cell] - 1, Session.cells[next] - 1)) {
					solution.put(tile, new int[] {cell, next});
					// Recursing from cell + 1 is enough, because the skip loop passes over next
					// once it is covered.
					if (solve(size, cell + 1)) {
						return true;
					}
					// The choice is undone before the next tile or neighbour is tried.
					solution.remove(tile);
				}
			}
		}
		return false;
	}

	static boolean pairMatches(DominoTile tile, int a, int b) {
		// && binds tighter than ||, so either orientation of the halves matches.
		return tile.leftHalf == a && tile.rightHalf == b || tile.leftHalf == b && tile.rightHalf == a;
	}

	static void tap(View view, DominoTile tile) {
		// Pressing and releasing at the same point is a tap, which turns the tile.
		Touch.drag(view, tile.x + 1, tile.y + 1, tile.x + 1, tile.y + 1);
	}

	/** Drags a loose tile so that its top-left corner lands the given pixels off a cell's corner. */
	static void dropAt(View view, DominoTile tile, int cell, int dx, int dy) {
		Touch.drag(view, tile.x + 1, tile.y + 1, GameView.boardOrigin.x + cell % 8 * GameView.cellSize + dx + 1, GameView.boardOrigin.y + cell / 8 * GameView.cellSize + dy + 1);
	}

	/** Turns a loose tile by taps until it lies as its solution does, then drops it there. */
	void place(View view, DominoTile tile) {
		int[] cells = solution.get(tile);
		// Taps until the tile lies horizontal exactly when its second cell is to the right, and
		// its first half equals the first cell's pips. Turns cycle through four states, so the
		// loop ends only if one of them fits these cells.
		while (tile.horizontal != (cells[1] == cells[0] + 1) || tile.leftHalf + 1 != Session.cells[cells[0]]) {
			tap(view, tile);
		}
		dropAt(view, tile, cells[0], 0, 0);
	}

	@Test
	public void levelMenuEnablesLevelsUpToTheSavedOneAndContinueOnceStarted() {
		// levelMax 2 enables the first three of twelve buttons, which sit in two rows of six.
		Session.levelMax = 2;
		Session.started = false;
		ActivityController<GameNew> controller = Robolectric.buildActivity(GameNew.class).setup();
		GameNew menu = controller.get();
		LinearLayout root = menu.findViewById(R.id.root);
		assertEquals(3, root.getChildCount());
		assertEquals(6, ((LinearLayout) root.getChildAt(1)).getChildCount());
		assertEquals(6, ((LinearLayout) root.getChildAt(2)).getChildCount());
		for (int i = 0; i < 12; i++) {
			assertEquals(i <= 2, menu.findViewById(10000 + i).isEnabled());
		}
		assertFalse(menu.findViewById(R.id.ib_continue).isEnabled());
		menu.findViewById(10000).performClick();
		// The menu is paused and resumed, as on returning from the game, before continue is
		// checked.
		controller.pause().resume();
		assertTrue(menu.findViewById(R.id.ib_continue).isEnabled());
	}

	@Test
	public void levelButtonDealsDistinctTilesOnTheBoardAndContinueReopensIt() {
		Intent intent = deal(1);
		assertEquals(Game.class.getName(), intent.getComponent().getClassName());
		assertTrue(sounds().wasResourcePlayed(R.raw.drop_tile));
		assertEquals(8, Session.boardTiles.size());
		List<String> pairs = new ArrayList<>();
		for (DominoTile tile : Session.boardTiles) {
			// The halves are sorted, so 2-1 and 1-2 count as the same domino, and no domino may be
			// dealt twice.
			String pair = Math.min(tile.leftHalf, tile.rightHalf) + "-" + Math.max(tile.leftHalf, tile.rightHalf);
			assertFalse(pairs.contains(pair));
			pairs.add(pair);
		}
		// The deal must be solvable with the tiles given.
		assertTrue(solve(Session.boardSizes.get(1), 0));
		GameView view = view(open(intent));
		for (DominoTile tile : Session.boardTiles) {
			assertFalse(tile.snapped);
			// Loose tiles get their bounds from the current cell size, and none may overlap the
			// board.
			tile.updateBounds(GameView.cellSize, GameView.boardOrigin);
			assertFalse(Rect.intersects(tile.bounds, GameView.boardRect));
		}
		List<DominoTile> dealt = new ArrayList<>(Session.boardTiles);
		place(view, dealt.get(0));
		// Continue must reopen the same board: the placed tile stays snapped and no dealt tile is
		// lost.
		menu.findViewById(R.id.ib_continue).performClick();
		assertEquals(Game.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		assertTrue(dealt.get(0).snapped);
		assertTrue(Session.boardTiles.containsAll(dealt));
	}

	@Test
	public void tileSnapsOnItsCellsStaysLooseElsewhereTurnsOnTapAndCanBeLifted() {
		Intent intent = deal(0);
		assertTrue(solve(Session.boardSizes.get(0), 0));
		GameView view = view(open(intent));
		DominoTile tile = Session.boardTiles.get(0);

		int startX = tile.x;
		Touch.cancelledDrag(view, tile.x + 1, tile.y + 1, 2, 2);
		assertFalse("a cancelled drag lets go of the tile", tile.dragging);
		assertEquals(startX, tile.x);

		sounds().clearPlayed();
		Touch.drag(view, tile.x + 1, tile.y + 1, 2, 2);
		assertFalse(tile.snapped);
		// A loose tile's x is in pixels: pressed one pixel inside and released at 2, it ends at 2
		// - 1 = 1.
		assertEquals(1, tile.x);
		assertTrue(sounds().wasResourcePlayed(R.raw.up));
		assertTrue(sounds().wasResourcePlayed(R.raw.drop));

		boolean horizontal = tile.horizontal;
		tap(view, tile);
		assertNotEquals(horizontal, tile.horizontal);

		sounds().clearPlayed();
		place(view, tile);
		assertTrue(tile.snapped);
		// A snapped tile holds cell coordinates, so y * 8 + x is the cell of its first half.
		assertEquals(solution.get(tile)[0], tile.y * 8 + tile.x);
		assertTrue(sounds().wasResourcePlayed(R.raw.drop_tile));

		// Pressing a snapped tile's first cell and dragging away makes it loose again.
		Touch.drag(view, GameView.boardOrigin.x + tile.x * GameView.cellSize + 1, GameView.boardOrigin.y + tile.y * GameView.cellSize + 1, 2, 2);
		assertFalse(tile.snapped);
	}

	@Test
	public void lastTilePlacedUnlocksTheNextLevelAndTheNextTouchCloses() {
		Session.levelMax = 0;
		Intent intent = deal(0);
		assertTrue(solve(Session.boardSizes.get(0), 0));
		Game game = open(intent);
		GameView view = view(game);
		FrameLayout root = game.findViewById(R.id.fl_root);
		// Loops over a copy, so the loop does not depend on boardTiles staying unchanged while
		// tiles are placed.
		for (DominoTile tile : new ArrayList<>(Session.boardTiles)) {
			place(view, tile);
		}
		assertEquals(game.getString(R.string.completed_level), ShadowToast.getTextOfLatestToast());
		assertEquals(1, Session.levelMax);
		assertEquals(1, Session.preferences.getInt("level_max", 0));
		// Winning adds 28 animated views after the game view, and the next touch finishes the
		// activity.
		assertEquals(1 + 28, root.getChildCount());
		assertTrue(root.getChildAt(0).getAnimation() != null);
		Touch.touch(view, MotionEvent.ACTION_DOWN, 5, 5);
		assertTrue(game.isFinishing());
	}

	@Test
	public void everyLevelIsDealtOnFreeCellsHoldingHalfPlusOneAndFullyCovered() {
		for (int level = 0; level < 12; level++) {
			deal(level);
			GridSize size = Session.boardSizes.get(level);
			assertEquals(size.pairCount, Session.boardTiles.size());
			// counts is indexed by cell value (pips + 1): each tile half adds one and each cell
			// takes one away. So the values 1 to 7 must each come to zero, meaning the board holds
			// exactly the dealt halves; counts[0] collects off-board cells and is not checked.
			int[] counts = new int[8];
			for (DominoTile tile : Session.boardTiles) {
				counts[tile.leftHalf + 1]++;
				counts[tile.rightHalf + 1]++;
			}
			for (int cell = 0; cell < Session.cells.length; cell++) {
				// The board is the top-left block of the 8-wide grid, columns by rows, and only
				// its cells may be nonzero.
				boolean onBoard = cell % 8 < size.columns && cell / 8 < size.rows;
				assertEquals(onBoard, Session.cells[cell] > 0);
				counts[Session.cells[cell]]--;
			}
			assertEquals(Arrays.toString(new int[] {counts[0], 0, 0, 0, 0, 0, 0, 0}), Arrays.toString(counts));
			// solution must be emptied for each level, since solve reads it to find covered cells.
			solution.clear();
			assertTrue(solve(size, 0));
		}
	}

	/** Opens a level whose first cells hold the given values, with these tiles on it. */
	static GameView board(int level, int[] cells, DominoTile... tiles) {
		Session.levelIndex = level;
		Session.started = true;
		Arrays.fill(Session.cells, 0);
		// The given values fill the first cells; every other cell stays 0, which is off the board.
		System.arraycopy(cells, 0, Session.cells, 0, cells.length);
		Session.boardTiles.clear();
		for (DominoTile tile : tiles) {
			// Laid horizontal, so a tile dropped on a cell covers that cell and cell + 1.
			tile.horizontal = true;
			Session.boardTiles.add(tile);
		}
		return view(open(new Intent()));
	}

	@Test
	public void dropNeedsFreeMatchingCellsOnTheBoardAndRoundsToTheNearestCell() {
		DominoTile placed = new DominoTile(0, 1);
		placed.snapped = true;
		DominoTile loose = new DominoTile(1, 2);
		// Cells 0 to 2 hold pips 0, 1 and 2. placed lies snapped at cell 0 and covers cells 0 and
		// 1, which is why a drop on cell 1 is refused as occupied.
		GameView view = board(0, new int[] {1, 2, 3}, placed, loose);

		dropAt(view, loose, 1, 0, 0);
		assertFalse("occupied", loose.snapped);
		// Cell 8 starts the second row, which holds 0, so the 1-2 tile cannot match there.
		dropAt(view, loose, 8, 0, 0);
		assertFalse("wrong values", loose.snapped);
		// Four cells left of cell 0 lies outside the board.
		dropAt(view, loose, 0, -4 * GameView.cellSize, 0);
		assertFalse("off the board", loose.snapped);

		// Lifting placed frees cells 0 and 1.
		Touch.drag(view, GameView.boardOrigin.x + 1, GameView.boardOrigin.y + 1, 2, 2);
		assertFalse(placed.snapped);
		// Offsets one pixel short of half a cell right and up still round to cell 1, whose values
		// 2 and 3 match the 1-2 tile, so it lands at x 1, y 0.
		dropAt(view, loose, 1, GameView.cellSize / 2 - 1, 1 - GameView.cellSize / 2);
		assertTrue(loose.snapped);
		assertEquals(1, loose.x);
		assertEquals(0, loose.y);
	}

	@Test
	public void unlockedLevelNeverGoesDownAndTheLastLevelStaysLast() {
		Session.levelMax = 5;
		DominoTile tile = new DominoTile(0, 1);
		// Winning level 0 while level 5 is unlocked keeps 5 in memory and in preferences.
		dropAt(board(0, new int[] {1, 2}, tile), tile, 0, 0, 0);
		assertEquals(5, Session.levelMax);
		assertEquals(5, Session.preferences.getInt("level_max", 0));

		Session.levelMax = 11;
		tile = new DominoTile(0, 1);
		// Winning the last of the twelve levels shows the game-completed toast and keeps the
		// unlock at 11.
		dropAt(board(11, new int[] {1, 2}, tile), tile, 0, 0, 0);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.completed_game), ShadowToast.getTextOfLatestToast());
		assertEquals(11, Session.levelMax);
		assertEquals(11, Session.preferences.getInt("level_max", 0));
	}
}
