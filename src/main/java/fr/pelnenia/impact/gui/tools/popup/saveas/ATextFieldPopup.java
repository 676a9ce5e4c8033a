package fr.pelnenia.impact.gui.tools.popup.saveas;

import fr.m2m.resources.ILocalizedString;

/**
 * Popup asking a text (a name) with a message before the field.
 */
@SuppressWarnings("serial")
public abstract class ATextFieldPopup extends ASaveAsFilePopup
{
	public ATextFieldPopup(ILocalizedString lsTitle, ILocalizedString lsMessage)
	{
		super(lsTitle, lsMessage);
	}
}
