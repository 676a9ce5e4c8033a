/*
 * Picture import popup for an indication, titled with the add-picture-to-indication key through
 * the image parent's protected constructor.
 */
package fr.pelnenia.impact.gui.tools.popup.browse;

import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.m2m.resources.LocalizedString;

/**
 * Import of a picture added to an indication.
 */
@SuppressWarnings("serial")
public class IndicationImportImageBrowsePopup extends ImportImageBrowsePopup
{
	public IndicationImportImageBrowsePopup()
	{
		super(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.ScreenShot.LBL_ADD_PIC_TO_IND));
	}
}
