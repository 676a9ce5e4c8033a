package fr.pelnenia.impact.resources;

import fr.pelnenia.impact.core.utils.IFontFactory;

import java.awt.Font;
import java.util.EnumMap;
import java.util.Map;

/**
 * Holds the font factory in use. The default factory derives every font type from the logical
 * "Dialog" font with the style and size its FontType gives, and keeps the fonts it made.
 */
public final class FontManager {

	private static FontManager singleton;

	private final IFontFactory currentFontFactory = new IFontFactory() {
		private final Map<FontType, Font> fonts = new EnumMap<FontType, Font>(FontType.class);

		@Override
		public synchronized Font getFontForType(FontType type) {
			Font font = fonts.get(type);
			if (font == null) {
				font = new Font(Font.DIALOG, type.getStyle(), type.getSize());
				fonts.put(type, font);
			}
			return font;
		}
	};

	private FontManager() {
	}

	public static synchronized FontManager getSingleton() {
		if (singleton == null) {
			singleton = new FontManager();
		}
		return singleton;
	}

	public IFontFactory getCurrentFontFactory() {
		return currentFontFactory;
	}
}
