package fr.pelnenia.impact.gui.tools.popup.browse;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.presenter.tools.popup.browse.SaveFileCharaPopupPr;
import fr.m2m.resources.ILocalizedString;

/**
 * Save popup of the indication characteristics (CHARACTERISTICS mode).
 */
@SuppressWarnings("serial")
public class SaveFileCharaPopup extends SaveFileFolderPopup
{
	public SaveFileCharaPopup(ILocalizedString title, ILocalizedString lsFilename)
	{
		super(title, lsFilename);
		// Built with new by its owner: the popup makes its own presenter
		new SaveFileCharaPopupPr(DefaultContext.getGlobalContext(), this);
	}
}
