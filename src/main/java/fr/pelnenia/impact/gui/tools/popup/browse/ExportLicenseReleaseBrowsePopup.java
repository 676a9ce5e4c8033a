/*
 * Folder-picking popup with a fixed English title; it builds its own folder-browse presenter on
 * the global context when constructed.
 */
package fr.pelnenia.impact.gui.tools.popup.browse;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.presenter.tools.popup.browse.DirectoryBrowsePopupPr;
import fr.m2m.resources.LocalizedStringConstant;

/**
 * Folder where the licence release (deactivation) certificate is written.
 */
@SuppressWarnings("serial")
public class ExportLicenseReleaseBrowsePopup extends DirectoryBrowsePopup
{
	public ExportLicenseReleaseBrowsePopup()
	{
		super(new LocalizedStringConstant("Export licence release"));
		IGlobalContext context = DefaultContext.getGlobalContext();
		// The new presenter is not kept in a field here; the browse parents reach their presenter
		// through getPresenter.
		new DirectoryBrowsePopupPr<ExportLicenseReleaseBrowsePopup>(context, this, new LocalizedStringConstant(""));
	}
}
