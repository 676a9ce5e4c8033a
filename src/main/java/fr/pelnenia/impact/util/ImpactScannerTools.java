package fr.pelnenia.impact.util;

import fr.pelnenia.impact.uimodel.Impact;

/**
 * Questions about the scanner of a setting.
 */
public final class ImpactScannerTools {

	private ImpactScannerTools() {
	}

	/** True when the scanner is a sine arm (BrasSinus coder). */
	public static boolean isBrasSinus(Impact impact) {
		return ImpactTools.isBrasSinus(impact);
	}
}
