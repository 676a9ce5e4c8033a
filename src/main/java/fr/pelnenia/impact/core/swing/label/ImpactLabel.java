package fr.pelnenia.impact.core.swing.label;

import java.awt.Font;
import java.awt.FontMetrics;

import javax.swing.JLabel;

import fr.m2m.resources.ILocalizedString;
import fr.pelnenia.impact.core.utils.IFontFactory;
import fr.pelnenia.impact.core.utils.IFontFactory.FontType;
import fr.pelnenia.impact.resources.FontManager;
import fr.pelnenia.impact.core.utils.tools.I18nSupport;

/**
 * Label showing a localized string in one of the program's font types. The text is read again
 * from the localized string by updateI18n() (language change). With a maximum text width, a
 * longer text is cut with an ellipsis and shown whole in the tool tip.
 * Bean property "localizedString" (bound to nodes).
 */
public class ImpactLabel extends JLabel implements I18nSupport {

	private ILocalizedString localizedString;
	private FontType fontType;
	private int maxTextWidth = -1;

	public ImpactLabel() {
		this(null, FontType.FONT_PARAMETRE);
	}

	public ImpactLabel(ILocalizedString localizedString, FontType fontType) {
		this.localizedString = localizedString;
		setFontType(fontType);
		updateText();
	}

	public ILocalizedString getLocalizedString() {
		return localizedString;
	}

	public void setLocalizedString(ILocalizedString localizedString) {
		ILocalizedString old = this.localizedString;
		this.localizedString = localizedString;
		if (localizedString == null) {
			setToolTipText(null);
			setText(null);
		}
		updateText();
		firePropertyChange("localizedString", old, localizedString);
	}

	public void setFontType(FontType fontType) {
		this.fontType = fontType;
		if (fontType != null) {
			IFontFactory factory = FontManager.getSingleton().getCurrentFontFactory();
			Font f = factory == null ? null : factory.getFontForType(fontType);
			if (f != null) {
				setFont(f);
			}
		}
		updateText();
	}

	public int getMaxTextWidth() {
		return maxTextWidth;
	}

	public void setMaxTextWidth(int maxTextWidth) {
		this.maxTextWidth = maxTextWidth;
		updateText();
	}

	/** Reads the text again from the localized string (and the font from the current font factory). */
	public void updateI18n() {
		if (fontType != null) {
			setFontType(fontType);
		}
		updateText();
	}

	protected String getRawText() {
		return localizedString == null ? null : localizedString.getValue();
	}

	protected void updateText() {
		String text = getRawText();
		if (text != null) {
			setText(formatText(text));
		}
	}

	/** Text actually shown for the raw text: cut to the maximum width when there is one. */
	protected String formatText(String text) {
		setToolTipText(null);
		if (maxTextWidth > 0 && getFont() != null) {
			FontMetrics fm = getFontMetrics(getFont());
			if (fm.stringWidth(text) > maxTextWidth) {
				setToolTipText(text);
				String ellipsis = "...";
				int end = text.length();
				while (end > 0 && fm.stringWidth(text.substring(0, end) + ellipsis) > maxTextWidth) {
					end--;
				}
				return text.substring(0, end) + ellipsis;
			}
		}
		return text;
	}
}
