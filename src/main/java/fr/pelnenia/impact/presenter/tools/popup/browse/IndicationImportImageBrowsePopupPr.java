/*
 * Sets up an image import browser with an empty label and the image file controller. Install binds
 * the validate button to an analysis indications validate topic, which no method here subscribes
 * to.
 */
package fr.pelnenia.impact.presenter.tools.popup.browse;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.utils.io.ImageImpactFileController;
import fr.pelnenia.impact.gui.tools.popup.browse.IndicationImportImageBrowsePopup;
import fr.m2m.resources.LocalizedStringEmpty;

public class IndicationImportImageBrowsePopupPr extends AImportDataFileBrowsePopupPr<IndicationImportImageBrowsePopup>
{

	public IndicationImportImageBrowsePopupPr(IGlobalContext context, IndicationImportImageBrowsePopup component)
	{
		super(context, component, LocalizedStringEmpty.INSTANCE, true);
	}

	@Override
	public void install()
	{
		super.install();
		this.addAction("Analysis_IndicationsPopup_ImportImagesPopup_Validate", this.getComponent().getBtnValider());
		this.setBrowseFileController(ImageImpactFileController.getSingleton());
	}
}
