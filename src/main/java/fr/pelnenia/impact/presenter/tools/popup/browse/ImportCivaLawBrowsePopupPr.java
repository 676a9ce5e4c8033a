/*
 * Sets up the CIVA law import browser with a localized label and the CIVA law data file
 * controller. The same singleton is set as the browse controller in install and also returned as
 * the cell controller, so both lookups reach one object.
 */
package fr.pelnenia.impact.presenter.tools.popup.browse;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.utils.io.CivaLawDataFileController;
import fr.pelnenia.impact.core.utils.io.IBrowseFileController;
import fr.pelnenia.impact.gui.tools.popup.browse.ImportCivaLawBrowsePopup;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.m2m.resources.LocalizedString;

public class ImportCivaLawBrowsePopupPr extends AImportDataFileBrowsePopupPr<ImportCivaLawBrowsePopup>
{

	public ImportCivaLawBrowsePopupPr(IGlobalContext context, ImportCivaLawBrowsePopup component)
	{
		super(context, component, new LocalizedString(ResourceService.getDefault().getBundle(),
                LocalizedResources.General.PopUp.Browse.LBL_CIVA_LAW), true);
	}

	@Override
	public void install()
	{
		super.install();
		this.setBrowseFileController(CivaLawDataFileController.getSingleton());
	}
        
        @Override
	public IBrowseFileController getBrowseCellController()
	{
		return CivaLawDataFileController.getSingleton();
	}
}
