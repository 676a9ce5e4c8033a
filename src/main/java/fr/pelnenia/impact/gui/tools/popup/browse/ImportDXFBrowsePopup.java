/*
 * Import popup for DXF drawings, titled with the DXF browse key; its selection behaviour comes
 * from the multiple-file import parent.
 */
package fr.pelnenia.impact.gui.tools.popup.browse;

import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.m2m.resources.LocalizedString;

/**
 * Import of DXF drawings as specimen geometry.
 */
@SuppressWarnings("serial")
public class ImportDXFBrowsePopup extends ImportMultipleDataFileBrowsePopup
{
	public ImportDXFBrowsePopup()
	{
		super(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.PopUp.Browse.LBL_DXF));
	}
}
