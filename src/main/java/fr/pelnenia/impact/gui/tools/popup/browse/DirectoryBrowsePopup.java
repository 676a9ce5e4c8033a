/*
 * Popup for choosing a folder: with a browse presenter, it returns the folder on display and
 * ignores any file picked in the list.
 */
package fr.pelnenia.impact.gui.tools.popup.browse;

import fr.pelnenia.impact.presenter.tools.popup.browse.ABrowsePopupPr;
import fr.m2m.resources.ILocalizedString;

import java.io.File;

/**
 * Popup choosing a folder: validating returns the folder shown.
 */
@SuppressWarnings("serial")
public class DirectoryBrowsePopup extends ABrowsePopup
{
	public DirectoryBrowsePopup(ILocalizedString title)
	{
		super(title);
	}

	@Override
	public File getSelectedFile()
	{
		if (getPresenter() instanceof ABrowsePopupPr)
		{
			// Unlike the parent, a picked file does not win here; only the folder on display
			// counts.
			return ((ABrowsePopupPr<?>) getPresenter()).getCurrentDirDisplayedNode().getValue();
		}
		// Without that presenter, it falls back to the parent, which returns the list selection.
		return super.getSelectedFile();
	}
}
