/*
 * Single-file import popup for a 2.5D CAD drawing. It reuses the DXF browse title key, and its
 * file selection comes from the data-file import parent.
 */
package fr.pelnenia.impact.gui.tools.popup.browse;

import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.m2m.resources.LocalizedString;

/**
 * Import of a 2.5D CAD drawing as specimen geometry.
 */
@SuppressWarnings("serial")
public class ImportCao2D5BrowsePopup extends ImportDataFileBrowsePopup
{
	public ImportCao2D5BrowsePopup()
	{
		super(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.PopUp.Browse.LBL_DXF));
	}
}
