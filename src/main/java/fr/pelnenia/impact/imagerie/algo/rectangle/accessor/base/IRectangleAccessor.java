package fr.pelnenia.impact.imagerie.algo.rectangle.accessor.base;

import java.awt.image.IndexColorModel;

import fr.pelnenia.impact.imagerie.algo.common.IAccessor;

/**
 * Pixel image of a frame (TFM zone): getColumnCount() columns getDistanceStep() apart from
 * getStartDistance(), getRowCount() rows getDepthStep() apart from getStartDepth(), and how its
 * amplitudes are coloured.
 */
public interface IRectangleAccessor extends IAccessor {

	int getColumnCount();

	int getRowCount();

	float getStartDistance();

	float getDistanceStep();

	float getStartDepth();

	float getDepthStep();

	/** Amplitude shown as 100 % (full scale). */
	double getAmpRef();

	IndexColorModel getIndexColorModel();

	float getMinColorThreshold();

	float getMaxColorThreshold();

	/** Amplitude of a pixel; NaN when the frame is not recorded or the pixel not valid. */
	double getValue(int row, int column);
}
