package fr.pelnenia.impact.util.layouts;

import java.awt.Rectangle;

/**
 * A layout table laid on an area of width x height pixels, with hGap/vGap pixels between the cells:
 * getCellRect gives the bounds of a view.
 */
public class TablePixel {
	private final Table table;
	private final int width;
	private final int height;
	private final int hGap;
	private final int vGap;

	public TablePixel(Table table, int width, int height, int hGap, int vGap) {
		this.table = table;
		this.width = width;
		this.height = height;
		this.hGap = hGap;
		this.vGap = vGap;
	}

	public Table getTable() {
		return table;
	}

	/**
	 * Bounds of the cell at index (stored into rv when not null). The area is split in equal
	 * columns and rows (the last ones take the rounding remainder); the gap is left between
	 * neighbour cells, not on the outer edges. An index with no cell gives an empty rectangle.
	 */
	public Rectangle getCellRect(Rectangle rv, int index) {
		Rectangle r = rv == null ? new Rectangle() : rv;
		if (index < 0 || index >= table.getCellCount()) {
			r.setBounds(0, 0, 0, 0);
			return r;
		}
		Range c = table.getCellAt(index);
		int x0 = edge(c.getX(), table.getColCount(), width);
		int x1 = edge(c.getX() + c.getWidth(), table.getColCount(), width);
		int y0 = edge(c.getY(), table.getRowCount(), height);
		int y1 = edge(c.getY() + c.getHeight(), table.getRowCount(), height);
		if (c.getX() > 0) x0 += hGap - hGap / 2;
		if (c.getX() + c.getWidth() < table.getColCount()) x1 -= hGap / 2;
		if (c.getY() > 0) y0 += vGap - vGap / 2;
		if (c.getY() + c.getHeight() < table.getRowCount()) y1 -= vGap / 2;
		r.setBounds(x0, y0, Math.max(0, x1 - x0), Math.max(0, y1 - y0));
		return r;
	}

	private static int edge(int line, int count, int size) {
		return (int) ((long) line * size / count);
	}
}
