/*
 * Sets up an image import browser with an empty label and the image file controller. Install binds
 * the validate button to an indication assessment validate topic, and no method in this class
 * subscribes to that topic.
 */
package fr.pelnenia.impact.presenter.tools.popup.browse;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.utils.io.ImageImpactFileController;
import fr.pelnenia.impact.gui.tools.popup.browse.IndicationAssessmentImportImageBrowsePopup;
import fr.m2m.resources.LocalizedStringEmpty;

public class IndicationAssessmentImportImageBrowsePopupPr extends AImportDataFileBrowsePopupPr<IndicationAssessmentImportImageBrowsePopup>
{

	public IndicationAssessmentImportImageBrowsePopupPr(IGlobalContext context, IndicationAssessmentImportImageBrowsePopup component)
	{
		super(context, component, LocalizedStringEmpty.INSTANCE, true);
	}

	@Override
	public void install()
	{
		super.install();
		this.addAction("Indications_Assessment_Popup_ImportImagesPopup_Validate", this.getComponent().getBtnValider());
		this.setBrowseFileController(ImageImpactFileController.getSingleton());
		
	}
}
