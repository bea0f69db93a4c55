/*
 * Holds static level state plus nextTile. nextTile reads the board at levelIndex, so that index
 * must be valid. It gives each half 1 to capacity pips, picks an orientation at random and adds
 * the tile to looseTiles.
 */
package app.domino;

import java.util.ArrayList;

public class Game {

	public static int levelMax, levelIndex;
	public static boolean started;

	public static ArrayList<GridBounds> boardBounds = new ArrayList<>();
	public static ArrayList<DominoTile> looseTiles = new ArrayList<>();

	public static int[] cells = new int[56];

	public static int[] completedCells = new int[56];

	public static DominoTile nextTile() {

		GridBounds b = Game.boardBounds.get(Game.levelIndex);

		DominoTile tile = new DominoTile(1 + Session.random.nextInt(b.capacity), Session.random.nextInt(b.capacity)
				+ 1);

		tile.horizontal = Session.random.nextInt(2) == 0;
		looseTiles.add(tile);
		return tile;
	}
}
