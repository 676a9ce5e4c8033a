/*
 * Check box in the parameter font, transparent and without a focus mark, whose text can come from
 * a localized string that updateI18n reads again after a language change.
 */
package fr.pelnenia.impact.core.swing.checkbox;

import javax.swing.JCheckBox;

import fr.m2m.resources.ILocalizedString;
import fr.pelnenia.impact.core.utils.IFontFactory;
import fr.pelnenia.impact.resources.FontManager;
import fr.pelnenia.impact.core.utils.tools.I18nSupport;

/**
 * Check box of the program (parameter font, transparent). A localized text is read again by
 * updateI18n().
 */
public class ImpactCheckBox extends JCheckBox implements I18nSupport {

	private ILocalizedString localizedString;

	public ImpactCheckBox(String text) {
		super(text);
		setFont(FontManager.getSingleton().getCurrentFontFactory().getFontForType(IFontFactory.FontType.FONT_PARAMETRE));
		setOpaque(false);
		setFocusPainted(false);
	}

	public ImpactCheckBox(ILocalizedString text) {
		// A null localized string gives an empty text, and updateI18n then leaves the text
		// unchanged.
		this(text == null ? "" : text.getValue());
		this.localizedString = text;
	}

	public void setSelected(Boolean selected) {
		// Treats null as unchecked, so setSelected((Boolean) null) clears the box.
		setSelected(selected != null && selected.booleanValue());
	}

	public void updateI18n() {
		if (localizedString != null) {
			setText(localizedString.getValue());
		}
	}
}
