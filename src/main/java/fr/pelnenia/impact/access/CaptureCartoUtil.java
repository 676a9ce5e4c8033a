package fr.pelnenia.impact.access;

import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.util.ImpactTools;

/**
 * Mapping (carto) recordings: the increment axis is swept by the salvo's shots.
 */
public final class CaptureCartoUtil {

	private CaptureCartoUtil() {
	}

	public static boolean isCarto(Impact impact, int salvoId) {
		return ImpactTools.isCarto(impact, CaptureConfigUtil.getRafale(impact, salvoId));
	}
}
