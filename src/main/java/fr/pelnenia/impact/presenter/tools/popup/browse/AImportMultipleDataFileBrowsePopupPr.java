package fr.pelnenia.impact.presenter.tools.popup.browse;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.gui.tools.popup.browse.ImportMultipleDataFileBrowsePopup;
import fr.m2m.resources.ILocalizedString;

/**
 * Import of several files at once: validating without a file picked imports every file of the
 * folder shown that the controller accepts.
 */
public abstract class AImportMultipleDataFileBrowsePopupPr<C extends ImportMultipleDataFileBrowsePopup> extends AImportDataFileBrowsePopupPr<C>
{
	public AImportMultipleDataFileBrowsePopupPr(IGlobalContext parentContext, C popup, ILocalizedString rootFolderName)
	{
		super(parentContext, popup, rootFolderName, false);
	}
}
