package fr.pelnenia.impact.model.data.frame.grid.base;

/**
 * Grid of a view filled progressively from the recorded frames: rows by columns of cells, each
 * holding the frame and shot it comes from, a value and a time. A cell is in the window once it
 * has been filled.
 */
public interface IProgressiveGrid {

	int getRowCount();

	int getColumnCount();

	/** @return true when the cell was filled */
	boolean isInWindow(int row, int column);

	/** @return the value of the cell, NaN when not filled */
	float getValue(int row, int column);

	/** @return the time of the cell, NaN when not filled */
	float getTime(int row, int column);

	/** @return the frame id of the cell, -1 when not filled */
	int getFrameId(int row, int column);

	/** @return the shot index of the cell, -1 when not filled */
	int getShotIndex(int row, int column);
}
