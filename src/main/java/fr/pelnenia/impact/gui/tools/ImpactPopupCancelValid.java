/*
 * Builds a Cancel/Validate popup whose content is one multi-line message label, fixed at 450 px
 * wide. The label is created lazily, so setMessage works both before and after initIHM.
 */
package fr.pelnenia.impact.gui.tools;

import fr.pelnenia.impact.core.swing.label.ImpactLabelMultiLine;
import fr.pelnenia.impact.core.utils.IFontFactory.FontType;
import fr.m2m.resources.ILocalizedString;
import fr.m2m.resources.LocalizedStringEmpty;

import java.awt.BorderLayout;

/**
 * Cancel/Validate popup showing a message (setMessage).
 */
public class ImpactPopupCancelValid extends EmptyImpactPopupCancelValid {
	private ImpactLabelMultiLine lblMessage;

	public ImpactPopupCancelValid(ILocalizedString title) {
		super(title);
		setFixedWidth(450);
	}

	@Override
	public void initIHM() {
		super.initIHM();
		// The message fills the centre of the content panel, below the title.
		getContentPanel().add(getLblMessage(), BorderLayout.CENTER);
	}

	public ImpactLabelMultiLine getLblMessage() {
		if (lblMessage == null) lblMessage = new ImpactLabelMultiLine(LocalizedStringEmpty.INSTANCE, FontType.FONT_PARAMETRE, 420);
		return lblMessage;
	}

	/** Shows the message; a popup already open takes the size of its new content. */
	public void setMessage(ILocalizedString message) {
		getLblMessage().setLocalizedString(message);
		// A hidden popup is not resized here; only a showing one follows its new text at once.
		if (isShowing()) resizePreferredParameters();
	}

	@Override
	public void updateI18n() {
		super.updateI18n();
		// The parent refreshes the title only, so the message label is refreshed here.
		getLblMessage().updateI18n();
	}
}
