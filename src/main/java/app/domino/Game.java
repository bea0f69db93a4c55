package app.domino;

import java.util.ArrayList;

public class Game {

	public static int levelSize, levelIndex;
	public static boolean started;

	public static ArrayList<GridBounds> boardBounds = new ArrayList<>();
	public static ArrayList<DominoTile> placedTiles = new ArrayList<>();

	public static int[] deckCounts = new int[56];

	public static int[] tileOrder = new int[56];

	public static DominoTile nextTile() {

		// levelIndex must index boardBounds.
		GridBounds b = Game.boardBounds.get(Game.levelIndex);

		// Halves run from 1 to capacity and are never 0. capacity must be positive or nextInt
		// throws.
		DominoTile tile = new DominoTile(1 + Session.random.nextInt(b.capacity), Session.random.nextInt(b.capacity)
				+ 1);

		tile.horizontal = Session.random.nextInt(2) == 0;
		placedTiles.add(tile);
		return tile;
	}
}
