package fr.pelnenia.impact.imagerie.algo.rectangle.accessor.base;

import fr.pelnenia.impact.imagerie.algo.common.IAccessor;

/**
 * Pixel image of a frame (TFM zone): getColumnCount() columns getDistanceStep() apart,
 * getRowCount() rows from getStartDepth().
 */
public interface IRectangleAccessor extends IAccessor {

	int getColumnCount();

	int getRowCount();

	float getDistanceStep();

	float getStartDepth();

	/** Amplitude of a pixel; NaN when the frame is not recorded or the pixel not valid. */
	double getValue(int row, int column);
}
