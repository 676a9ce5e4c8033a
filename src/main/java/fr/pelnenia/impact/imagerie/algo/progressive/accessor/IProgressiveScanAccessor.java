package fr.pelnenia.impact.imagerie.algo.progressive.accessor;

import java.awt.image.IndexColorModel;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.imagerie.algo.common.IAccessor;
import fr.pelnenia.impact.imagerie.algo.common.MagFilter;
import fr.pelnenia.impact.model.data.frame.grid.base.IProgressiveGrid;
import fr.pelnenia.impact.uimodel.EnumDataType;

/**
 * Data of a progressive scan image (C-scan, D-scan, side and top views): the grid of values
 * filled as frames come, the ray paths of the shots, the time and depth ranges, the axes
 * (position to grid index) and the colouring.
 */
public interface IProgressiveScanAccessor extends IAccessor {

	IProgressiveGrid getProgressiveGrid() throws InterruptedException;

	boolean hasTrajets();

	int getShotCount();

	RayPath3D getRayPath(int shotIndex);

	EnumDataType getDataType();

	boolean isDataLossEnable();

	boolean isTofd();

	/** Amplitude shown as 100 %. */
	float getAmpRef();

	float getMinTime();

	float getMaxTime();

	float getMinDepth();

	float getMaxDepth();

	/** Column (fractional) of a horizontal position. */
	double getXIndex(double x);

	/** Row (fractional) of a vertical position. */
	double getYIndex(double y);

	boolean isCylindreLongi();

	double getRadius();

	IndexColorModel getIndexColorModel();

	float getMinColorThreshold();

	float getMaxColorThreshold();

	MagFilter getMagFilter();
}
