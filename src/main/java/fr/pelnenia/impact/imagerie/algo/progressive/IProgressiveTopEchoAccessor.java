package fr.pelnenia.impact.imagerie.algo.progressive;

import fr.pelnenia.impact.imagerie.algo.common.IAccessor;
import fr.pelnenia.impact.model.data.frame.grid.base.IProgressiveGrid;

/**
 * Data of the echo-dynamic curve along the scanning axis: for each column of a C-scan grid, the
 * highest amplitude of the column.
 */
public interface IProgressiveTopEchoAccessor extends IAccessor {

	IProgressiveGrid getProgressiveGrid() throws InterruptedException;

	/** Column (fractional) of a scanning position. */
	double getXIndex(double x);

	/** Highest valid amplitude of a column of the grid (NaN when the column has none). */
	double getTopEcho(int column) throws InterruptedException;
}
