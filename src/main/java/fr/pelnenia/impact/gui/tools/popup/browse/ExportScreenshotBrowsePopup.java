/*
 * Folder-picking popup for exported screenshots, with a fixed English title, that builds its own
 * folder-browse presenter on the global context.
 */
package fr.pelnenia.impact.gui.tools.popup.browse;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.presenter.tools.popup.browse.DirectoryBrowsePopupPr;
import fr.m2m.resources.LocalizedStringConstant;

/**
 * Folder (removable drive) where the selected screenshots are exported.
 */
@SuppressWarnings("serial")
public class ExportScreenshotBrowsePopup extends DirectoryBrowsePopup
{
	public ExportScreenshotBrowsePopup()
	{
		super(new LocalizedStringConstant("Export screenshots"));
		IGlobalContext context = DefaultContext.getGlobalContext();
		// The new presenter is not kept in a field here; the browse parents reach their presenter
		// through getPresenter.
		new DirectoryBrowsePopupPr<ExportScreenshotBrowsePopup>(context, this, new LocalizedStringConstant(""));
	}
}
