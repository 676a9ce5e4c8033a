/*
 * Picture import popup, titled from the image-import key, with a protected constructor that lets
 * subclasses give their own title.
 */
package fr.pelnenia.impact.gui.tools.popup.browse;

import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.m2m.resources.ILocalizedString;
import fr.m2m.resources.LocalizedString;

/**
 * Import of a picture (illustration of an application).
 */
@SuppressWarnings("serial")
public class ImportImageBrowsePopup extends ImportDataFileBrowsePopup
{
	public ImportImageBrowsePopup()
	{
		super(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.PopUp.Image.LBL_IMPORT_IMAGE));
	}

	/**
	 * Used by the logo and indication picture popups, which pass their own localized title.
	 */
	protected ImportImageBrowsePopup(ILocalizedString title)
	{
		super(title);
	}
}
