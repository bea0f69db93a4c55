/*
 * Static state shared through the app: level indexes, one Random, cells, tile lists, board sizes,
 * and preferences, which stays null until assigned.
 */
package app.domino;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Random;

public class Session {

	public static int levelIndex, levelMax;
	public static Random random = new Random();

	public static int[] cells = new int[56];
	public static ArrayList<DominoTile> availableTiles = new ArrayList<>();
	public static ArrayList<DominoTile> boardTiles = new ArrayList<>();
	public static ArrayList<GridSize> boardSizes = new ArrayList<>();
	public static SharedPreferences preferences;

	public static boolean started;

}
