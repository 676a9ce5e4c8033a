package fr.pelnenia.impact.util;

import fr.pelnenia.impact.uimodel.ColorMap;

import java.awt.Color;
import java.util.Map;

/**
 * The colour palettes offered (shipped and user ones), by key.
 */
public interface IPaletteManager {
	/** A colour map of each palette, by palette key. */
	Map<String, ColorMap> getPaletteMap();

	/** Colours of the palette key, from the lowest to the highest value; null when unknown. */
	Color[] getColors(String key);

	String getDefaultAmpPaletteKey();

	String getDefaultDepthPaletteKey();

	String getDefaultTofPaletteKey();
}
