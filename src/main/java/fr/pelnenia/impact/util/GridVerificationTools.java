package fr.pelnenia.impact.util;

import fr.pelnenia.impact.core.node.model.GridVerificationMeasureNode.GridVerificationMeasureResult;
import fr.pelnenia.impact.uimodel.GridVerificationMeasure;
import fr.pelnenia.impact.uimodel.GridVerificationMeasureRow;

import java.util.List;

/**
 * Checks of a grid verification measure: the amplitudes (dB) of the side-drilled holes of each
 * row, compared with one another.
 */
public final class GridVerificationTools {

	/** Amplitude (dB) at or above which a measure is saturated. */
	public static final double SATURATION_DB = 0;
	/** Amplitude (dB) below which a hole is not detected. */
	public static final double DETECTION_DB = -40;

	private GridVerificationTools() {
	}

	/** Largest spread (dB) between the amplitudes of the measure (0 without amplitudes). */
	public static double getMaxVariation(GridVerificationMeasure measure) {
		double min = Double.POSITIVE_INFINITY, max = Double.NEGATIVE_INFINITY;
		if (measure != null && measure.getRows() != null)
			for (GridVerificationMeasureRow row : measure.getRows())
				for (double a : row.getAmplitudes()) {
					min = Math.min(min, a);
					max = Math.max(max, a);
				}
		return max < min ? 0 : max - min;
	}

	/** Result of a measure: same hole count in each row, no saturation, every hole found, spread within tolerance (dB). */
	public static GridVerificationMeasureResult checkAmplitudeMeasure(GridVerificationMeasure measure, double tolerance) {
		List<GridVerificationMeasureRow> rows = measure.getRows();
		for (GridVerificationMeasureRow row : rows) {
			if (row.getAmplitudes().size() != measure.getNbSDH())
				return GridVerificationMeasureResult.NOT_SAME_NUMBER_SDH;
			for (double a : row.getAmplitudes()) {
				if (a >= SATURATION_DB)
					return GridVerificationMeasureResult.SATURATED_MEASURE;
				if (a < DETECTION_DB)
					return GridVerificationMeasureResult.SDH_NON_DETECTED;
			}
		}
		return getMaxVariation(measure) > tolerance ? GridVerificationMeasureResult.GREATER_THAN_TOLERANCE : GridVerificationMeasureResult.VALID;
	}
}
