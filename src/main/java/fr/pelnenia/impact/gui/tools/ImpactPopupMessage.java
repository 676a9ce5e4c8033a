package fr.pelnenia.impact.gui.tools;

import fr.pelnenia.impact.core.swing.label.ImpactLabelMultiLine;
import fr.pelnenia.impact.core.utils.IFontFactory.FontType;
import fr.m2m.resources.ILocalizedString;
import fr.m2m.resources.LocalizedStringEmpty;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * Message text of the message popups (a multi-line label in the content panel).
 */
final class ImpactPopupMessage {
	private final ImpactLabelMultiLine label = new ImpactLabelMultiLine(LocalizedStringEmpty.INSTANCE, FontType.FONT_PARAMETRE, 420);

	void install(JPanel contentPanel) {
		contentPanel.add(label, BorderLayout.CENTER);
	}

	void setMessage(ILocalizedString msg) {
		label.setLocalizedString(msg);
	}

	void updateI18n() {
		label.updateI18n();
	}
}
