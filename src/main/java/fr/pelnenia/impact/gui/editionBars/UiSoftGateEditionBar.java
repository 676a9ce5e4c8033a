package fr.pelnenia.impact.gui.editionBars;

import fr.m2m.resources.LocalizedStringConstant;
import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.gui.tools.MessagePopupYesNo;

/**
 * Edition bar of the soft gates (mode SoftGate).
 */
public class UiSoftGateEditionBar extends AEditionBar {

    /** Topic of the confirmation popup's Yes: the soft gates edited are applied. */
    public static final String TOPIC_CONFIRM_REBUILD = "Analysis_SoftGateEdition_ConfirmRebuild";

    private MessagePopupYesNo confirmPopup;

    @Override
    public EditionMode getEditionMode() {
        return EditionMode.SoftGate;
    }

    /** Asks whether the soft gates edited are applied before leaving the mode. */
    public MessagePopupYesNo getConfirmPopup() {
        if (confirmPopup == null) {
            confirmPopup = new MessagePopupYesNo(new LocalizedStringConstant("Apply the soft gates?"), TOPIC_CONFIRM_REBUILD, null, null, null);
        }
        return confirmPopup;
    }
}
