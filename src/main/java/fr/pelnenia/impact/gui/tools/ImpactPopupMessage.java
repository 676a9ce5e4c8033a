package fr.pelnenia.impact.gui.tools;

import fr.pelnenia.impact.core.swing.editor.ImpactEditorPane;
import fr.pelnenia.impact.core.utils.IFontFactory.FontType;
import fr.m2m.resources.ILocalizedString;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;

/**
 * Message text of the message popups: a read-only HTML editor pane in the content panel (its text
 * set from a localized string, or directly with setText).
 */
final class ImpactPopupMessage {
	private final ImpactEditorPane editorPane = new ImpactEditorPane(FontType.FONT_PARAMETRE);

	ImpactPopupMessage() {
		editorPane.setPreferredSize(new Dimension(420, 80));
	}

	void install(JPanel contentPanel) {
		contentPanel.add(editorPane, BorderLayout.CENTER);
	}

	ImpactEditorPane getEditorPane() {
		return editorPane;
	}

	void setMessage(ILocalizedString msg) {
		editorPane.setLocalizedString(msg);
	}

	void updateI18n() {
		editorPane.updateI18n();
	}
}
