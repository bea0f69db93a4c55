/*
 * Tests how DominoTile turns and where its rectangle lies. state() joins the halves and the
 * orientation into one string, so each step of a flip sequence is checked with one assert.
 */
package style_7.dominopuzzle_7;

import static org.junit.Assert.assertEquals;

import android.graphics.Point;
import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.domino.DominoTile;

@RunWith(RobolectricTestRunner.class)
public class DominoTileTest {

	static String state(DominoTile tile) {
		return tile.leftHalf + "-" + tile.rightHalf + (tile.horizontal ? " across" : " down");
	}

	@Test
	public void flipTurnsAQuarterAndSwapsTheHalvesWhenLeavingHorizontal() {
		DominoTile tile = new DominoTile(1, 2);
		tile.horizontal = true;
		// Four flips return to the start, and only leaving horizontal swaps the halves: 1-2
		// across, then 2-1 down, 2-1 across, 1-2 down, 1-2 across.
		String[] expected = {"2-1 down", "2-1 across", "1-2 down", "1-2 across"};
		for (String state : expected) {
			tile.flip();
			assertEquals(state, state(tile));
		}
	}

	@Test
	public void boundsComeFromTheDragTheCellOrThePixelsAndSpanTwoUnitsAlongTheTile() {
		DominoTile tile = new DominoTile(0, 0);
		Point origin = new Point(10, 20);
		tile.x = 2;
		tile.y = 3;
		tile.dragX = 7;
		tile.dragY = 8;

		// Loose and upright, x and y are pixels: the rect is one cell wide and two tall, 2 + 50 by
		// 3 + 100.
		tile.updateBounds(50, origin);
		assertEquals(new Rect(2, 3, 52, 103), tile.bounds);
		tile.snapped = true;
		tile.horizontal = true;
		tile.updateBounds(50, origin);
		// Once snapped, x and y count cells from origin: left is 10 + 2 * 50 = 110 and top is 20 +
		// 3 * 50 = 170, two cells across.
		assertEquals(new Rect(110, 170, 210, 220), tile.bounds);
		tile.dragging = true;
		tile.updateBounds(50, origin);
		// Dragging takes over from snapped, and the drag point becomes the corner: 7 + 100 by 8 +
		// 50.
		assertEquals(new Rect(7, 8, 107, 58), tile.bounds);
	}
}
