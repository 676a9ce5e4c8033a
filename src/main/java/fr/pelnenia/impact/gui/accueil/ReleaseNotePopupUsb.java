package fr.pelnenia.impact.gui.accueil;

import fr.m2m.resources.ILocalizedString;

/**
 * Release note of the update found on a removable drive; validating installs it.
 */
@SuppressWarnings("serial")
public class ReleaseNotePopupUsb extends AReleaseNoteUpdatePopup {

	public ReleaseNotePopupUsb(ILocalizedString title, String pdfFile) {
		super(title, pdfFile);
	}
}
