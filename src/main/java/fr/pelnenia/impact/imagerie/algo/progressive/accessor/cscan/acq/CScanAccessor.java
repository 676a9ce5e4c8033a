package fr.pelnenia.impact.imagerie.algo.progressive.accessor.cscan.acq;

import java.awt.image.IndexColorModel;

import fr.m2m.hal.settings.data.interfaces.base.IGate;
import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.imagerie.algo.common.MagFilter;
import fr.pelnenia.impact.imagerie.algo.progressive.accessor.IProgressiveScanAccessor;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.model.data.frame.grid.DScanIndexGrid;
import fr.pelnenia.impact.model.data.frame.grid.base.IProgressiveGrid;
import fr.pelnenia.impact.uimodel.EnumDataType;

/**
 * {@link IProgressiveScanAccessor} for the C-scans and D-scans of a gate in acquisition: the grid filled with the
 * frames received (one row per scanning position, one column per shot, or per sample on a D-scan), the times of the gate.
 */
public class CScanAccessor implements IProgressiveScanAccessor {
	private final IImmutableModelImpact model;
	private final IProgressiveGrid progressiveGrid;
	private final IGate gate;
	private final IndexColorModel colorModel;
	private final float minColorThreshold;
	private final float maxColorThreshold;

	public CScanAccessor(IImmutableModelImpact model, IProgressiveGrid progressiveGrid, int gateId, IndexColorModel colorModel, float minColorThreshold,
			float maxColorThreshold) {
		this.model = model;
		this.progressiveGrid = progressiveGrid;
		this.gate = model.getGateForId(gateId);
		this.colorModel = colorModel;
		this.minColorThreshold = minColorThreshold;
		this.maxColorThreshold = maxColorThreshold;
	}

	@Override
	public IProgressiveGrid getProgressiveGrid() {
		return progressiveGrid;
	}

	@Override
	public boolean hasTrajets() {
		try {
			return model.hasTrajets();
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public int getShotCount() {
		return model.getNbTirs();
	}

	@Override
	public RayPath3D getRayPath(int shotIndex) {
		return model.getRayPath3D(shotIndex);
	}

	@Override
	public EnumDataType getDataType() {
		return EnumDataType.AMPLITUDE;
	}

	@Override
	public boolean isDataLossEnable() {
		return false;
	}

	@Override
	public boolean isTofd() {
		return model.isTOFDModel();
	}

	@Override
	public float getAmpRef() {
		return (float) model.getAmplitudeRefValue();
	}

	@Override
	public float getMinTime() {
		return (float) gate.getMinStart();
	}

	@Override
	public float getMaxTime() {
		return (float) gate.getMaxEnd();
	}

	/** No depth without the ray paths of the live settings. */
	@Override
	public float getMinDepth() {
		return Float.NaN;
	}

	@Override
	public float getMaxDepth() {
		return Float.NaN;
	}

	@Override
	public double getXIndex(double x) {
		return model.getFirstAxisPositionAccessor().getIndex(x);
	}

	/** The vertical value is the shot number; on a D-scan, the time of the samples. */
	@Override
	public double getYIndex(double shot) {
		return progressiveGrid instanceof DScanIndexGrid ? ((DScanIndexGrid) progressiveGrid).getColumn(shot) : shot;
	}

	@Override
	public boolean isCylindreLongi() {
		return model.isCylindreLongi();
	}

	@Override
	public double getRadius() {
		return model.getRadius();
	}

	@Override
	public IndexColorModel getIndexColorModel() {
		return colorModel;
	}

	@Override
	public float getMinColorThreshold() {
		return minColorThreshold;
	}

	@Override
	public float getMaxColorThreshold() {
		return maxColorThreshold;
	}

	@Override
	public MagFilter getMagFilter() {
		return MagFilter.Nearest;
	}
}
