package fr.pelnenia.impact.gui.reglages.jobdetails;

import fr.m2m.resources.ILocalizedString;

/**
 * Popup de consultation du contrat de licence, sans bouton de refus
 * 
 */
public class LicenseAgreementPopupViewOnly extends LicenseAgreementPopup
{
	// ===================
	// Constructeurs
	// ===================
	/**
	 * Constructeur
	 * 
	 * @param lsTitle
	 */
	public LicenseAgreementPopupViewOnly(ILocalizedString lsTitle)
	{
		super(lsTitle);
		
		// This relies on the cancel button already existing when the parent constructor returns.
		getBtnAnnuler().setVisible(false);
	}
}
