package fr.pelnenia.impact.gui.tools.popup.browse;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.presenter.tools.popup.browse.DirectoryBrowsePopupPr;
import fr.m2m.resources.ILocalizedString;
import fr.m2m.resources.LocalizedStringConstant;
import fr.m2m.resources.LocalizedStringEmpty;

/**
 * Folder (on a removable drive) where the selected library items are exported.
 */
@SuppressWarnings("serial")
public class ExportDataFileBrowsePopup extends DirectoryBrowsePopup
{
	private final ILocalizedString title;

	public ExportDataFileBrowsePopup(ILocalizedString title)
	{
		super(title);
		this.title = title;
		new DirectoryBrowsePopupPr<ExportDataFileBrowsePopup>(DefaultContext.getGlobalContext(), this, LocalizedStringEmpty.INSTANCE);
	}

	/** The title names what is exported (its %s). */
	public void setExportedNames(String names)
	{
		setPopupTitle(new LocalizedStringConstant(String.format(title.getValue(), names)));
	}
}
