package fr.pelnenia.impact.util.layouts;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of a layout: rowCount rows by colCount columns, and the cells (views) laid on it, in view
 * order; a cell may span several rows or columns.
 */
public class Table {
	private final int rowCount;
	private final int colCount;
	private final List<Range> cells = new ArrayList<>();

	public Table(int rowCount, int colCount) {
		this.rowCount = rowCount;
		this.colCount = colCount;
	}

	/** Adds a cell; it must lie inside the grid. */
	public Table addCell(Range range) {
		if (range.getX() < 0 || range.getY() < 0 || range.getWidth() < 1 || range.getHeight() < 1
				|| range.getX() + range.getWidth() > colCount || range.getY() + range.getHeight() > rowCount) {
			throw new IllegalArgumentException("cell outside the " + rowCount + "x" + colCount + " grid");
		}
		cells.add(range);
		return this;
	}

	public int getRowCount() {
		return rowCount;
	}

	public int getColCount() {
		return colCount;
	}

	public int getCellCount() {
		return cells.size();
	}

	public Range getCellAt(int index) {
		return cells.get(index);
	}
}
