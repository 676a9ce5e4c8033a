package fr.pelnenia.impact.gui.tools.popup;

import fr.pelnenia.impact.gui.tools.ImpactPopupCancelValid;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.m2m.resources.LocalizedString;

/**
 * Asks whether an existing report file is replaced (Validate) or kept (Cancel).
 */
@SuppressWarnings("serial")
public class SaveReportOverridePopup extends ImpactPopupCancelValid {

	public SaveReportOverridePopup() {
		super(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Configuration.LBL_OVERWRITE_TITLE));
	}
}
