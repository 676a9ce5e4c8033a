/*
 * A Cancel/Validate popup whose content panel gets a BorderLayout and a single black label, built
 * in initIHM from the message given at construction and placed at the centre. isSingleton is
 * overridden to answer false.
 */
package fr.pelnenia.impact.gui.tools.popup.saveas;

import fr.pelnenia.impact.gui.tools.EmptyImpactPopupCancelValid;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.m2m.resources.ILocalizedString;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JLabel;

/**
 * Popup showing a message with Cancel / Validate (e.g. a delete confirmation).
 */
@SuppressWarnings("serial")
public class MessagePopup extends EmptyImpactPopupCancelValid
{
	private final ILocalizedString lsMessage;

	public MessagePopup(ILocalizedString lsTitle, ILocalizedString lsMessage)
	{
		super(lsTitle);
		// Kept until initIHM turns it into the label.
		this.lsMessage = lsMessage;
	}

	@Override
	public void initIHM()
	{
		super.initIHM();
		getContentPanel().setLayout(new BorderLayout());
		JLabel lblMessage = UiLabelFactory.createLabelParametre(lsMessage);
		lblMessage.setForeground(Color.BLACK);
		getContentPanel().add(lblMessage, BorderLayout.CENTER);
	}

	@Override
	protected boolean isSingleton()
	{
		return false;
	}
}
