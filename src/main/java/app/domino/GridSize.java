/*
 * Grid size whose pairCount halves the cells, rounding down: 5 by 3 gives 7.
 */
package app.domino;

public class GridSize {
	public int columns, rows, pairCount;

	public GridSize(int columns, int rows) {
		this.columns = columns;
		this.rows = rows;
		this.pairCount = columns * rows / 2;
	}
}
