/*
 * Sets up the license import browser with an empty label and the license data file controller,
 * which is set in install after the base setup; it adds no actions or handlers of its own.
 */
package fr.pelnenia.impact.presenter.tools.popup.browse;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.utils.io.LicenseImpactDataFileController;
import fr.pelnenia.impact.gui.tools.popup.browse.ImportLicenseBrowsePopup;
import fr.m2m.resources.LocalizedStringEmpty;

public class ImportLicenseBrowsePopupPr extends AImportDataFileBrowsePopupPr<ImportLicenseBrowsePopup>
{

	public ImportLicenseBrowsePopupPr(IGlobalContext context, ImportLicenseBrowsePopup component)
	{
		super(context, component, LocalizedStringEmpty.INSTANCE, true);
	}

	@Override
	public void install()
	{
		super.install();
		this.setBrowseFileController(LicenseImpactDataFileController.getSingleton());
	}

}
