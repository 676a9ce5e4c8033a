package fr.pelnenia.impact.gui.accueil;

import fr.m2m.resources.ILocalizedString;

/**
 * Release note of the update offered by the update server; validating downloads and installs it.
 */
@SuppressWarnings("serial")
public class ReleaseNotePopupNetwork extends AReleaseNoteUpdatePopup {

	public ReleaseNotePopupNetwork(ILocalizedString title, String pdfFile) {
		super(title, pdfFile);
	}
}
