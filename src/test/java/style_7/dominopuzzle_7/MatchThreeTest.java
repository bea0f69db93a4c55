/*
 * Tests the match-three mode, which keeps its board in Game's static state: 56 cells in rows of
 * eight, a matching completedCells array and the looseTiles list. The helpers set that state
 * directly, open a Game3 on it and move tiles by simulated touches through Touch. dropAt aims a
 * tile's first half at a cell index. The tests check the values written when a tile drops, the
 * clearing of three equal values in a row or column, level unlocks saved as level_max3, and the
 * sounds played.
 */
package style_7.dominopuzzle_7;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static style_7.dominopuzzle_7.AppTest.sounds;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.domino.DominoTile;
import app.domino.Game;
import app.domino.Session;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MatchThreeTest {

	/** The parade after a won level animates without end, so frames run only when a test lets them. */
	@Before
	public void pauseFrames() {
		ShadowChoreographer.setPaused(true);
	}

	/**
	 * Runs 100 ms of posted main-looper work after setup, so start-up work such as layout is done
	 * before the test touches the view.
	 */
	static Game3 open(Intent intent) {
		Game3 game = Robolectric.buildActivity(Game3.class, intent).setup().get();
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		return game;
	}

	/**
	 * The game view is the first child of fl_root; views added later, such as the win parade, come
	 * after it.
	 */
	static GameView3 view(Game3 game) {
		return (GameView3) ((FrameLayout) game.findViewById(R.id.fl_root)).getChildAt(0);
	}

	/** Continues a level of an empty board whose only loose tile is the given one, second half to the right. */
	static GameView3 board(int level, DominoTile tile) {
		// With started set to true, the screen continues this board rather than dealing a new one.
		Game.levelIndex = level;
		Game.started = true;
		Arrays.fill(Game.cells, 0);
		Arrays.fill(Game.completedCells, 0);
		Game.looseTiles.clear();
		// Laid horizontal, so the second half lands on cell + 1.
		tile.horizontal = true;
		Game.looseTiles.add(tile);
		return view(open(new Intent()));
	}

	/** Drags a loose tile so that its first half lands on the given cell (index x + 8 * y). */
	static void dropAt(GameView3 view, DominoTile tile, int cell) {
		// Presses one pixel inside the tile's corner and releases one pixel inside the target
		// cell: cell 10 is column 10 % 8 = 2, row 10 / 8 = 1.
		Touch.drag(view, tile.x + 1, tile.y + 1, view.boardOrigin.x + cell % 8 * view.cellSize + 1, view.boardOrigin.y + cell / 8 * view.cellSize + 1);
	}

	@Test
	public void levelMenuShowsNineLevelsInARowEnabledUpToTheSavedOne() {
		// With levelMax 3, buttons 10000 to 10003 are enabled; started false keeps continue
		// disabled.
		Game.levelMax = 3;
		Game.started = false;
		GameNew3 menu = Robolectric.setupActivity(GameNew3.class);
		LinearLayout root = menu.findViewById(R.id.root);
		// The root holds two children, and the second is the row of nine level buttons.
		assertEquals(2, root.getChildCount());
		assertEquals(9, ((LinearLayout) root.getChildAt(1)).getChildCount());
		for (int i = 0; i < 9; i++) {
			assertEquals(i <= 3, menu.findViewById(10000 + i).isEnabled());
		}
		assertFalse(menu.findViewById(R.id.ib_continue).isEnabled());
	}

	@Test
	public void levelButtonClearsTheBoardAndDealsItsTiles() {
		GameNew3 menu = Robolectric.setupActivity(GameNew3.class);
		// Every cell is filled with 5 first, so the all-zero checks below prove that the level
		// button cleared them.
		Arrays.fill(Game.cells, 5);
		menu.findViewById(10000).performClick();
		assertFalse("no deal sound on level 1", sounds().wasResourcePlayed(R.raw.drop_tile));

		// Id 10004 is the fifth level, which does play the deal sound.
		menu.findViewById(10004).performClick();
		assertEquals(Game3.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		assertTrue(sounds().wasResourcePlayed(R.raw.drop_tile));
		assertTrue(Game.started);
		assertArrayEquals(new int[56], Game.cells);
		assertArrayEquals(new int[56], Game.completedCells);
		// Two tiles are dealt, each half between 1 and 5.
		assertEquals(2, Game.looseTiles.size());
		for (DominoTile tile : Game.looseTiles) {
			assertTrue(tile.leftHalf >= 1 && tile.leftHalf <= 5);
			assertTrue(tile.rightHalf >= 1 && tile.rightHalf <= 5);
		}
	}

	@Test
	public void droppedTileWritesItsValuesDealsANewTileAndClearsThreeInARow() {
		GameNew3 menu = Robolectric.setupActivity(GameNew3.class);
		menu.findViewById(10000).performClick();
		GameView3 view = view(open(shadowOf(menu).getNextStartedActivity()));
		DominoTile tile = Game.looseTiles.get(0);

		int startX = tile.x;
		// A cancelled gesture leaves the tile where it was and no longer held.
		Touch.cancelledDrag(view, tile.x + 1, tile.y + 1, 2, 2);
		assertFalse("a cancelled drag lets go of the tile", tile.dragging);
		assertEquals(startX, tile.x);

		sounds().clearPlayed();
		// A drop near the top-left corner, off the board, keeps the tile loose and plays the plain
		// drop sound.
		Touch.drag(view, tile.x + 1, tile.y + 1, 2, 2);
		assertTrue(Game.looseTiles.contains(tile));
		assertTrue(sounds().wasResourcePlayed(R.raw.drop));

		boolean horizontal = tile.horizontal;
		// Pressing and releasing at the same point counts as a tap, which turns the tile.
		Touch.drag(view, tile.x + 1, tile.y + 1, tile.x + 1, tile.y + 1);
		assertNotEquals(horizontal, tile.horizontal);

		// The second half goes one cell right when the tile is horizontal and one row (8 cells)
		// down when it is upright.
		int second = tile.horizontal ? 1 : 8;
		dropAt(view, tile, 0);
		assertEquals(tile.leftHalf, Game.cells[0]);
		assertEquals(tile.rightHalf, Game.cells[second]);
		assertFalse(Game.looseTiles.contains(tile));
		assertEquals(3, Game.looseTiles.size());
		assertTrue(sounds().wasResourcePlayed(R.raw.drop_tile));

		DominoTile next = Game.looseTiles.get(2);
		// A 2-2 tile across cells 2 and 3, next to the 2 at cell 4, makes three 2s in a row. Those
		// cells go to 0, are marked 1 in completedCells and play the complete sound.
		next.leftHalf = next.rightHalf = 2;
		next.horizontal = true;
		Game.cells[4] = 2;
		sounds().clearPlayed();
		dropAt(view, next, 2);
		assertArrayEquals(new int[] {0, 0, 0}, Arrays.copyOfRange(Game.cells, 2, 5));
		assertArrayEquals(new int[] {1, 1, 1}, Arrays.copyOfRange(Game.completedCells, 2, 5));
		assertTrue(sounds().wasResourcePlayed(R.raw.complete));
	}

	@Test
	public void completeBoardUnlocksTheNextLevelAndTheNextTouchCloses() {
		Game.levelMax = 0;
		DominoTile tile = new DominoTile(2, 2);
		GameView3 view = board(0, tile);
		Game3 game = (Game3) view.getContext();
		FrameLayout root = game.findViewById(R.id.fl_root);
		// The first five rows are marked complete except cells 0 and 1, so covering those two
		// finishes the board.
		for (int cell = 0; cell < 5 * 8; cell++) {
			Game.completedCells[cell] = cell < 2 ? 0 : 1;
		}
		// The 2 at cell 2 joins the 2-2 tile dropped on cells 0 and 1 into a run, which marks them
		// too.
		Game.cells[2] = 2;
		dropAt(view, tile, 0);
		assertEquals(game.getString(R.string.completed_level), ShadowToast.getTextOfLatestToast());
		assertEquals(1, Game.levelMax);
		assertEquals(1, Session.preferences.getInt("level_max3", 0));
		// Winning adds 28 parade views after the game view.
		assertEquals(1 + 28, root.getChildCount());
		// Any touch after the win finishes the activity.
		Touch.touch(view, MotionEvent.ACTION_DOWN, 5, 5);
		assertTrue(game.isFinishing());
	}

	@Test
	public void occupiedCellsRefuseAndCrossingRunsAreBothCleared() {
		DominoTile tile = new DominoTile(3, 3);
		GameView3 view = board(0, tile);
		// Dropped on cell 1, the tile's second half needs cell 2, so a filled cell 2 refuses the
		// drop.
		Game.cells[2] = 1;
		dropAt(view, tile, 1);
		assertTrue("occupied", Game.looseTiles.contains(tile));
		assertEquals(1, Game.cells[2]);

		Game.cells[2] = 0;
		// A 3-3 tile on cells 1 and 2 completes the row 0, 1, 2 and the column 2, 10, 18 at the
		// same time. Every cell of both runs is cleared, while cell 3, outside them, stays
		// unmarked.
		Game.cells[0] = 3;
		Game.cells[10] = 3;
		Game.cells[18] = 3;
		dropAt(view, tile, 1);
		for (int cell : new int[] {0, 1, 2, 10, 18}) {
			assertEquals(0, Game.cells[cell]);
			assertEquals(1, Game.completedCells[cell]);
		}
		assertEquals(0, Game.completedCells[3]);
	}

	@Test
	public void unlockedLevelNeverGoesDownAndTheLastLevelStaysLast() {
		Session.levelIndex = 0;
		// Winning level 0 with 5 unlocked must not lower the unlock. Winning level 8, the last of
		// nine, must keep 8 and show the game-completed toast.
		for (int level : new int[] {0, 8}) {
			Game.levelMax = level == 0 ? 5 : 8;
			DominoTile tile = new DominoTile(1, 1);
			GameView3 view = board(level, tile);
			List<String> texts = new ArrayList<>();
			// The canvas records text instead of drawing it, so the only text found is the level
			// number, counted from 1.
			view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)) {
				@Override
				public void drawText(String text, float x, float y, Paint paint) {
					texts.add(text);
				}
			});
			assertEquals("corner shows the level", List.of(level + 1 + ""), texts);
			// Every cell except 0 and 1 is complete; the 1-1 tile beside the 1 at cell 2 clears
			// those two and wins the level.
			Arrays.fill(Game.completedCells, 1);
			Game.completedCells[0] = Game.completedCells[1] = 0;
			Game.cells[2] = 1;
			dropAt(view, tile, 0);
			assertEquals(level == 0 ? 5 : 8, Game.levelMax);
			assertEquals(Game.levelMax, Session.preferences.getInt("level_max3", 0));
		}
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.completed_game), ShadowToast.getTextOfLatestToast());
	}
}
