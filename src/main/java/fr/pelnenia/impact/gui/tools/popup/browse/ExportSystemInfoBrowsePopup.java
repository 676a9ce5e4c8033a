/*
 * Folder-picking popup for the system information file, with a fixed English title, that builds
 * its own folder-browse presenter on the global context.
 */
package fr.pelnenia.impact.gui.tools.popup.browse;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.presenter.tools.popup.browse.DirectoryBrowsePopupPr;
import fr.m2m.resources.LocalizedStringConstant;

/**
 * Folder where the licence activation request (system information) is written.
 */
@SuppressWarnings("serial")
public class ExportSystemInfoBrowsePopup extends DirectoryBrowsePopup
{
	public ExportSystemInfoBrowsePopup()
	{
		super(new LocalizedStringConstant("Export system information"));
		IGlobalContext context = DefaultContext.getGlobalContext();
		// The new presenter is not kept in a field here; the browse parents reach their presenter
		// through getPresenter.
		new DirectoryBrowsePopupPr<ExportSystemInfoBrowsePopup>(context, this, new LocalizedStringConstant(""));
	}
}
