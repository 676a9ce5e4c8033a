package fr.pelnenia.impact.gui.reglages.jobdetails;

import fr.pelnenia.impact.gui.tools.popup.browse.DirectoryBrowsePopup;
import fr.m2m.resources.ILocalizedString;

/**
 * Popup de choix de dossier pour le JobRecording.<br/>
 * 
 */
public class JobRecordingDirectoryBrowsePopup extends DirectoryBrowsePopup
{
	// ==========================
	// Constructeurs
	// ==========================

	/**
	 * Constructeur
	 * 
	 * @param localizedString
	 */
	public JobRecordingDirectoryBrowsePopup(final ILocalizedString localizedString)
	{
		super(localizedString);
		
	}
}
