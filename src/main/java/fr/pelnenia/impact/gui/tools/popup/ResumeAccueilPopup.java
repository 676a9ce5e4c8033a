/*
 * Asks yes/no/cancel whether to save the application, and remembers a destination that defaults to
 * ACCUEIL. It also exposes the frame's shared save-file popup, switched to ACCUEIL mode.
 */
package fr.pelnenia.impact.gui.tools.popup;

import fr.pelnenia.impact.gui.tools.MessagePopupYesNoCancel;
import fr.pelnenia.impact.gui.tools.popup.browse.SaveFileFolderPopup;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.m2m.resources.LocalizedString;

public class ResumeAccueilPopup extends MessagePopupYesNoCancel {

    public enum DESTINATION {
        ACCUEIL,
        ACQUISITION
    }
    private DESTINATION destination = DESTINATION.ACCUEIL;

    public ResumeAccueilPopup() {
        super(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.PopUp.Generic.LBL_SAVE_APPLICATION));

        this.getMessageEditorPane().setLocalizedString(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.PopUp.Generic.MSG_SAVE_APPLICATION));
    }

    public SaveFileFolderPopup getSaveFileFolderPopup() {
        // Sets ACCUEIL mode on the shared popup before returning it, so each caller receives it in
        // that mode.
        this.getFrameImpact().getUiImpact().getSaveFileFolderPopup().setSaveFileMode(SaveFileFolderPopup.EnumSaveFileMode.ACCUEIL);
        return this.getFrameImpact().getUiImpact().getSaveFileFolderPopup();
    }

    /**
     * Stores the value only; nothing else in this class reads it.
     */
    public void setDestination(DESTINATION des) {
        this.destination = des;
    }

    public DESTINATION getDestination() {
        return this.destination;
    }
}
