package fr.pelnenia.impact.gui.tools.popup.browse;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.presenter.tools.popup.browse.DirectoryBrowsePopupPr;
import fr.m2m.resources.ILocalizedString;
import fr.m2m.resources.LocalizedStringEmpty;

/**
 * Folder (on a removable drive) where the selected library items are exported.
 */
@SuppressWarnings("serial")
public class ExportDataFileBrowsePopup extends DirectoryBrowsePopup
{
	public ExportDataFileBrowsePopup(ILocalizedString title)
	{
		super(title);
		new DirectoryBrowsePopupPr<ExportDataFileBrowsePopup>(DefaultContext.getGlobalContext(), this, LocalizedStringEmpty.INSTANCE);
	}
}
