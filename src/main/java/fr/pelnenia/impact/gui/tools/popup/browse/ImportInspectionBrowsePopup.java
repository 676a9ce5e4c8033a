/*
 * Import popup for inspections, titled from the home screen's import-inspection key; selection
 * comes from the data-file import parent.
 */
package fr.pelnenia.impact.gui.tools.popup.browse;

import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.m2m.resources.LocalizedString;

/**
 * Import of inspections into the inspection library.
 */
@SuppressWarnings("serial")
public class ImportInspectionBrowsePopup extends ImportDataFileBrowsePopup
{
	public ImportInspectionBrowsePopup()
	{
		super(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Home.PopUpImport.LBL_IMPORT_INSPECTION));
	}
}
