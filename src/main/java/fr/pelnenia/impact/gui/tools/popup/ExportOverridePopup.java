/*
 * Asks for confirmation before an export overwrites an existing save, using localized title,
 * message and validate-button text.
 */
package fr.pelnenia.impact.gui.tools.popup;

import fr.pelnenia.impact.gui.tools.ImpactPopupCancelValid;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.m2m.resources.ILocalizedString;
import fr.m2m.resources.LocalizedString;

public class ExportOverridePopup extends ImpactPopupCancelValid {

    public ExportOverridePopup() {
        super(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.PopUp.Generic.LBL_SAVE_APPLICATION_OVERRIDE));

        this.setMessage(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.PopUp.Generic.MSG_SAVE_APPLICATION_OVERRIDE));

        this.getBtnValider().setLocalizedString(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.PopUp.Generic.BTN_SAVE_APPLICATION_OVERRIDE));
    }
    
    /**
     * Runs the default constructor, then replaces the default message with the given one.
     */
    public ExportOverridePopup(ILocalizedString localizedString) {
        this();
        this.setMessage(localizedString);
    }
}
