package fr.pelnenia.impact.gui.tools.popup.browse;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.presenter.tools.popup.browse.ImportLicenseBrowsePopupPr;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.m2m.resources.LocalizedString;

/**
 * Import of the licence certificate answered by the licence server (offline activation).
 */
@SuppressWarnings("serial")
public class ImportLicenseBrowsePopup extends ImportDataFileBrowsePopup
{
	public ImportLicenseBrowsePopup()
	{
		super(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Home.PopUpLicenseOfflineManager.BTN_OFFLINE_IMPORT_ACTIVATION_CERTIFICAT));
		// Built with new by its owner: the popup makes its own presenter
		new ImportLicenseBrowsePopupPr(DefaultContext.getGlobalContext(), this);
	}
}
