/*
 * Logo import popup that passes, through the protected title constructor, the same image-import
 * key its parent's no-argument constructor uses.
 */
package fr.pelnenia.impact.gui.tools.popup.browse;

import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.m2m.resources.LocalizedString;

/**
 * Import of the logo shown in reports.
 */
@SuppressWarnings("serial")
public class ImportLogoBrowsePopup extends ImportImageBrowsePopup
{
	public ImportLogoBrowsePopup()
	{
		super(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.PopUp.Image.LBL_IMPORT_IMAGE));
	}
}
