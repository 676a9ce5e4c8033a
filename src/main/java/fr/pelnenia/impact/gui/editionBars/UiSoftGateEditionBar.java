package fr.pelnenia.impact.gui.editionBars;

import fr.m2m.resources.LocalizedStringConstant;
import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.gui.tools.MessagePopupYesNo;
import fr.pelnenia.impact.swing.button.UiButtonFactory;

import javax.swing.JButton;

/**
 * Edition bar of the soft gates (mode SoftGate): start, end and threshold (%) of the soft gate
 * edited (as the gate bar), and Apply, which recomputes the peaks of the recorded data through the soft gates.
 */
public class UiSoftGateEditionBar extends UiGateEditionBar {

    /** Topic of the confirmation popup's Yes: the soft gates edited are applied. */
    public static final String TOPIC_CONFIRM_REBUILD = "Analysis_SoftGateEdition_ConfirmRebuild";

    private MessagePopupYesNo confirmPopup;
    private JButton btnApply;

    @Override
    public EditionMode getEditionMode() {
        return EditionMode.SoftGate;
    }

    @Override
    public void initIHM() {
        super.initIHM();
        getCenterPanel().add(getBtnApply());
    }

    /** Applies the soft gates edited (publishes TOPIC_CONFIRM_REBUILD). */
    public JButton getBtnApply() {
        if (btnApply == null) btnApply = UiButtonFactory.createImpactButton(new LocalizedStringConstant("Apply"));
        return btnApply;
    }

    /** Asks whether the soft gates edited are applied before leaving the mode. */
    public MessagePopupYesNo getConfirmPopup() {
        if (confirmPopup == null) {
            confirmPopup = new MessagePopupYesNo(new LocalizedStringConstant("Apply the soft gates?"), TOPIC_CONFIRM_REBUILD, null, null, null);
        }
        return confirmPopup;
    }
}
