/*
 * Sets up an image import browser with an empty label and the image file controller. The generic
 * type lets subclasses of the image popup reuse it, and install binds their validate button to the
 * validate topic.
 */
package fr.pelnenia.impact.presenter.tools.popup.browse;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.utils.io.ImageImpactFileController;
import fr.pelnenia.impact.gui.tools.popup.browse.ImportImageBrowsePopup;
import fr.m2m.resources.LocalizedStringEmpty;

public class ImportImageBrowsePopupPr<T extends ImportImageBrowsePopup> extends AImportDataFileBrowsePopupPr<T>
{

	public ImportImageBrowsePopupPr(IGlobalContext context, T component)
	{
		super(context, component, LocalizedStringEmpty.INSTANCE, true);
	}
	
	@Override
	public void install()
	{
		super.install();
		this.addAction("_ImportImagesPopup_Validate", this.getComponent().getBtnValider());		
		this.setBrowseFileController(ImageImpactFileController.getSingleton());
	}
}
