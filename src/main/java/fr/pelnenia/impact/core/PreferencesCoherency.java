/*
 * Corrects read preferences in place. The language id is checked against the language manager. The
 * amplitude, depth and time-of-flight colour maps are each kept when their palette is known, else
 * replaced by that kind's default palette map. A replacement keeps the old map's bounds and
 * overlay colour.
 */
package fr.pelnenia.impact.core;

import fr.pelnenia.impact.uimodel.ColorMap;
import fr.pelnenia.impact.uimodel.Preferences;
import fr.pelnenia.impact.util.IPaletteManager;
import fr.m2m.resources.ILangManager;

/**
 * Puts read preferences in a usable state: a language the program offers (the language manager's
 * default otherwise) and
 * a colour map with a known palette for amplitudes, depths and times of flight.
 */
public final class PreferencesCoherency {

	private static final String DEFAULT_LANGUAGE = "en";

	private PreferencesCoherency() {
	}

	public static void ensurePreferencesCoherency(ILangManager langManager, IPaletteManager paletteManager, Preferences pref) {
		String languageId = pref.getLanguageId();
		ILangManager.ILocale locale = languageId == null || languageId.isEmpty() ? null : langManager.getLocale(languageId);
		// The id is kept only when the manager returns a locale whose id matches it, ignoring
		// case. Otherwise it takes the returned locale's id, or "en" when none is found; an empty
		// or null id is not looked up and becomes "en".
		if (locale == null || locale.getLanguageId() == null || !locale.getLanguageId().equalsIgnoreCase(languageId))
			pref.setLanguageId(locale != null && locale.getLanguageId() != null ? locale.getLanguageId() : DEFAULT_LANGUAGE);
		pref.setAmpColorMap(ensure(pref.getAmpColorMap(), paletteManager, paletteManager.getDefaultAmpPaletteKey()));
		pref.setDepthColorMap(ensure(pref.getDepthColorMap(), paletteManager, paletteManager.getDefaultDepthPaletteKey()));
		pref.setTofColorMap(ensure(pref.getTofColorMap(), paletteManager, paletteManager.getDefaultTofPaletteKey()));
	}

	private static ColorMap ensure(ColorMap colorMap, IPaletteManager paletteManager, String defaultKey) {
		if (colorMap != null && paletteManager.getColors(colorMap.getKey()) != null)
			return colorMap;
		// This may be null when the default key has no map. With a null input map, the default is
		// returned unchanged.
		ColorMap result = paletteManager.getPaletteMap().get(defaultKey);
		if (colorMap != null && result != null) {
			result.setMin(colorMap.getMin());
			result.setMax(colorMap.getMax());
			result.setOverlayColor(colorMap.getOverlayColor());
		}
		return result;
	}
}
