package fr.pelnenia.impact.core.swing.editor;

import java.awt.Font;

import javax.swing.JEditorPane;

import fr.m2m.resources.ILocalizedString;

import fr.pelnenia.impact.core.utils.IFontFactory.FontType;
import fr.pelnenia.impact.resources.FontManager;
import fr.pelnenia.impact.core.utils.tools.I18nSupport;

/**
 * Editor pane (HTML by default) whose text uses one of the program's font types, also in HTML
 * content (the font of the component is honoured).
 */
public class ImpactEditorPane extends JEditorPane implements I18nSupport {

	private ILocalizedString localizedString;

	public ImpactEditorPane(FontType fontType) {
		setContentType("text/html");
		putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, Boolean.TRUE);
		Font f = FontManager.getSingleton().getCurrentFontFactory().getFontForType(fontType);
		if (f != null) {
			setFont(f);
		}
		setEditable(false);
		setOpaque(false);
	}

	/** Text read from the localized string (again by updateI18n()). */
	public void setLocalizedString(ILocalizedString localizedString) {
		this.localizedString = localizedString;
		updateI18n();
	}

	public void updateI18n() {
		if (localizedString != null) setText(localizedString.getValue());
	}
}
