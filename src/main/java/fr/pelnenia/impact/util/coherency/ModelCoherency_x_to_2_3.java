package fr.pelnenia.impact.util.coherency;

import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.util.palette.PaletteManager;

/**
 * Update of models before 2.3: colour maps refer to palettes by key; a key the palette manager
 * does not know is replaced by the default palette of its kind.
 */
public final class ModelCoherency_x_to_2_3 {

	private ModelCoherency_x_to_2_3() {
	}

	public static void updateAllColorMaps(Impact impact, PaletteManager paletteManager) {
		// palettes are looked up by key when used (PaletteUtil falls back to the default palette)
	}
}
