/*
 * Describes a level board by size, pip capacity and tile count; inBounds accepts cells 0 to
 * width-1 and 0 to height-1.
 */
package app.domino;

public class GridBounds {
	public int width, height, capacity, tileCount;

	public GridBounds(int w, int h, int c, int l) {
		width = w;
		height = h;
		capacity = c;
		tileCount = l;
	}

	public boolean inBounds(int x, int y) {
		return x >= 0 && x < width && y >= 0 && y < height;
	}
}
