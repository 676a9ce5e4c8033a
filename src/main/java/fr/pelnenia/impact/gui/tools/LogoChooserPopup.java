/*
 * Builds a chooser over the LOGO folder. The constructor sets the mode, so listing resolves the
 * logo library path. It supplies its own import browse popup and a Cancel/Validate popup titled
 * for deletion, both created lazily and reused.
 */
package fr.pelnenia.impact.gui.tools;

import fr.pelnenia.impact.gui.tools.popup.browse.ImportLogoBrowsePopup;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.m2m.resources.LocalizedString;

/**
 * Chooser of the logo of the reports (LOGO folder): logos can be imported and deleted (after a
 * confirmation popup).
 */
@SuppressWarnings("serial")
public class LogoChooserPopup extends ImageChooserPopup {
	private ImportLogoBrowsePopup importImageBrowsePopup;
	private ImpactPopupCancelValid deletePopup;

	public LogoChooserPopup() {
		super(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Configuration.JobDetails.Interior.LBL_LOGO));
		// Set right after the parent constructor, before any doShow can list a folder; without it
		// the screenshot folder would be used.
		setMode(ImageChooserMode.LOGO);
	}

	public ImportLogoBrowsePopup getImportImageBrowsePopup() {
		// The covariant override returns the logo browse popup to callers of the parent method
		// too.
		if (importImageBrowsePopup == null) importImageBrowsePopup = UiFactory.createUi(ImportLogoBrowsePopup.class);
		return importImageBrowsePopup;
	}

	public ImpactPopupCancelValid getDeletePopup() {
		// Created once through UiFactory with the delete title; each later call returns the same
		// popup.
		if (deletePopup == null) deletePopup = UiFactory.createImpactPopupCancelValid(new LocalizedString(ResourceService.getDefault().getBundle(),
				LocalizedResources.Specific.Configuration.JobDetails.Interior.PopupsInformations.LBL_DELETE_FIELD_TITLE));
		return deletePopup;
	}
}
