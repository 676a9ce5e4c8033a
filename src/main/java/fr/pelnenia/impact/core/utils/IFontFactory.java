package fr.pelnenia.impact.core.utils;

import java.awt.Font;

/** Gives the font of each kind of text of the program (FontManager holds the current factory). */
public interface IFontFactory {

	/** Kinds of text, each with its style and size in points in the default factory. */
	enum FontType {
		FONT_PARAMETRE(Font.PLAIN, 13),
		FONT_PARAMETRE_BIG(Font.PLAIN, 16),
		FONT_PARAMETRE_TITRE(Font.PLAIN, 14),
		FONT_PARAMETRE_TITRE_SMALL(Font.PLAIN, 12),
		FONT_PARAMETRE_TITRE_BOLD(Font.BOLD, 14),
		FONT_PARAMETRE_TITRE_BOLD_BIGGER(Font.BOLD, 18),
		FONT_TITRE_SECOND(Font.BOLD, 16),
		FONT_TITLE_ENHANCED(Font.BOLD, 20),
		FONT_IMPACT_TEXT(Font.PLAIN, 13),
		FONT_INSTRUCTIONS(Font.PLAIN, 13),
		FONT_INSTRUCTIONS_ENHANCED(Font.BOLD, 14),
		FONT_INSTRUCTIONS_LEGEND(Font.ITALIC, 12),
		FONT_BOUTON_ACTION(Font.BOLD, 13),
		FONT_BOUTON_ACTION_BIGGER(Font.BOLD, 16),
		FONT_BOUTON_INDICATION(Font.PLAIN, 12),
		FONT_LOADING_TASK(Font.BOLD, 14),
		FONT_SPLASHSCREEN_BATTERY(Font.PLAIN, 12),
		FONT_SPLASHSCREEN_LOADLABEL(Font.PLAIN, 14),
		FONT_SPLASHSCREEN_PROGRESS(Font.BOLD, 12),
		FONT_TEXT_HTML(Font.PLAIN, 12),
		FONT_BOLD_HTML(Font.BOLD, 12),
		FONT_TITLE_HTML(Font.BOLD, 16);

		private final int style;
		private final int size;

		FontType(int style, int size) {
			this.style = style;
			this.size = size;
		}

		public int getStyle() {
			return style;
		}

		public int getSize() {
			return size;
		}
	}

	Font getFontForType(FontType type);
}
