package fr.pelnenia.impact.util.coherency;

import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Preferences;

/**
 * Update of models before 4.0: the overlay colour moved to the preferences.
 */
public final class ModelCoherency_3_4_to_4_0 {

	private ModelCoherency_3_4_to_4_0() {
	}

	/** Gives the preferences a visible overlay colour (opaque white) when they have none. */
	public static void checkOverlayColor(Impact impact, Preferences preferences) {
		if (preferences != null && preferences.getOverlayColor() == 0)
			preferences.setOverlayColor(0xFFFFFFFF);
	}
}
