package fr.pelnenia.impact.gui.reglages.jobdetails;

import fr.pelnenia.impact.gui.tools.popup.saveas.ATextFieldPopup;
import fr.m2m.resources.ILocalizedString;

/**
 * Popup de saisie du nom d'un nouveau champ
 * 
 */
public class AddNewJobDetailElementPopup extends ATextFieldPopup
{
	// ==========================
	// Constructeurs
	// ==========================
	/**
	 * Constructeur
	 * 
	 * @param lsTitle
	 * @param lsMessage
	 */
	public AddNewJobDetailElementPopup(final ILocalizedString lsTitle, final ILocalizedString lsMessage)
	{
		super(lsTitle, lsMessage);
	}

	
	
}
