package fr.pelnenia.impact.gui.tools.popup.browse;

import fr.m2m.resources.ILocalizedString;

/**
 * Import popup accepting either one file or the whole folder shown.
 */
@SuppressWarnings("serial")
public class ImportMultipleDataFileBrowsePopup extends ImportDataFileBrowsePopup
{
	public ImportMultipleDataFileBrowsePopup(ILocalizedString title)
	{
		super(title);
	}
}
