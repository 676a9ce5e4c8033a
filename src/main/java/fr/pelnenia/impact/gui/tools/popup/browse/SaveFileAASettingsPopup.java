package fr.pelnenia.impact.gui.tools.popup.browse;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.presenter.tools.popup.browse.SaveFileAASettingsPopupPr;
import fr.m2m.resources.ILocalizedString;

/**
 * Save popup of the assisted analysis settings (AA_SETTINGS mode).
 */
@SuppressWarnings("serial")
public class SaveFileAASettingsPopup extends SaveFileFolderPopup
{
	public SaveFileAASettingsPopup(ILocalizedString title, ILocalizedString lsFilename)
	{
		super(title, lsFilename);
		// Built with new by its owner: the popup makes its own presenter
		new SaveFileAASettingsPopupPr(DefaultContext.getGlobalContext(), this);
	}
}
