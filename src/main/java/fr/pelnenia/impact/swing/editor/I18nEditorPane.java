package fr.pelnenia.impact.swing.editor;

import fr.m2m.resources.ILocalizedString;
import fr.pelnenia.impact.core.swing.editor.ImpactEditorPane;
import fr.pelnenia.impact.core.utils.IFontFactory.FontType;

/**
 * Read-only HTML pane showing a localized text, read again by updateI18n().
 */
public class I18nEditorPane extends ImpactEditorPane {

	public I18nEditorPane(ILocalizedString localizedString) {
		super(FontType.FONT_INSTRUCTIONS);
		setLocalizedString(localizedString);
	}
}
