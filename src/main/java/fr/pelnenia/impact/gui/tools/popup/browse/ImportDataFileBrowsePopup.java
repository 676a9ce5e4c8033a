package fr.pelnenia.impact.gui.tools.popup.browse;

import fr.pelnenia.impact.presenter.tools.popup.browse.AImportDataFileBrowsePopupPr;
import fr.m2m.resources.ILocalizedString;

import java.io.File;

/**
 * Popup importing a file of a library kind: the validate button is enabled when the file picked
 * is accepted by the presenter's controller.
 */
@SuppressWarnings("serial")
public class ImportDataFileBrowsePopup extends ABrowsePopup
{
	public ImportDataFileBrowsePopup(ILocalizedString title)
	{
		super(title);
	}

	@Override
	public File getSelectedFile()
	{
		if (getPresenter() instanceof AImportDataFileBrowsePopupPr)
		{
			return ((AImportDataFileBrowsePopupPr<?>) getPresenter()).getSelectedFile();
		}
		return super.getSelectedFile();
	}
}
