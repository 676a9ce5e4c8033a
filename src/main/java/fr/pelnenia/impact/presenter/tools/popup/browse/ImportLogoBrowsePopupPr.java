/*
 * Sets up the logo import browser with an empty label and the image file controller, the same
 * controller the image import browsers use; it adds no actions or handlers.
 */
package fr.pelnenia.impact.presenter.tools.popup.browse;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.utils.io.ImageImpactFileController;
import fr.pelnenia.impact.gui.tools.popup.browse.ImportLogoBrowsePopup;
import fr.m2m.resources.LocalizedStringEmpty;

/**
 * Cette classe controle le popup pour l'import des logo
 */
public class ImportLogoBrowsePopupPr extends AImportDataFileBrowsePopupPr<ImportLogoBrowsePopup>
{

	public ImportLogoBrowsePopupPr(IGlobalContext context, ImportLogoBrowsePopup component)
	{
		super(context, component, 
				LocalizedStringEmpty.INSTANCE, true);
	}
	
	@Override
	public void install()
	{
		super.install();
                this.setBrowseFileController(ImageImpactFileController.getSingleton());
	}

	
}
