package fr.pelnenia.impact.presenter.tools;

import fr.pelnenia.impact.uimodel.Materiau;

/**
 * Preparation of library items loaded into the application being set.
 */
public class CalibrationUtils {
	private CalibrationUtils() {
	}

	/**
	 * A material taken from the library becomes the material of the application: it loses the
	 * creation version and date of the library file (like the wedges and probes on validation).
	 */
	public static void initMateriau(Materiau materiau) {
		if (materiau == null) return;
		materiau.setCreationVersion(null);
		materiau.setCreationDate(null);
	}
}
