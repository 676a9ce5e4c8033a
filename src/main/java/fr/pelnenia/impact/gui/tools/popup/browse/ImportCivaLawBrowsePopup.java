package fr.pelnenia.impact.gui.tools.popup.browse;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.presenter.tools.popup.browse.ImportCivaLawBrowsePopupPr;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.m2m.resources.LocalizedString;

/**
 * Import of a CIVA focal law file.
 */
@SuppressWarnings("serial")
public class ImportCivaLawBrowsePopup extends ImportDataFileBrowsePopup
{
	public ImportCivaLawBrowsePopup()
	{
		super(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.PopUp.Browse.LBL_CIVA_LAW));
		// Built with new by its owner: the popup makes its own presenter
		new ImportCivaLawBrowsePopupPr(DefaultContext.getGlobalContext(), this);
	}
}
