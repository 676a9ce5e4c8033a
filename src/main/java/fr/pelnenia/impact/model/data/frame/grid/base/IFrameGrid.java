package fr.pelnenia.impact.model.data.frame.grid.base;

/**
 * Grid of a view filled with the frames received during acquisition: X cells (scanning
 * positions) by Y cells; each cell keeps the frame (and shot) last placed in it with its value and
 * time.
 */
public interface IFrameGrid {

	int getXSize();

	int getYSize();

	/** @return the frame id placed in the cell, -1 when none */
	int getFrameIdAt(int x, int y);

	/** Places the data of a shot of a frame in a cell; cells outside the grid are ignored. */
	void putFrameData(int x, int y, int frameId, int shotIndex, double value, double time);

	/** @return the part of the cells that received a frame (0 to 1) */
	double getCoverageRate();

	/**
	 * @return the part of the scanning positions passed (from the first one that received a frame to the last
	 *         one) whose cells all stayed empty (0 to 1)
	 */
	double getDataLossRate();

	/** Empties every cell (new acquisition, new increment). */
	void reset();
}
