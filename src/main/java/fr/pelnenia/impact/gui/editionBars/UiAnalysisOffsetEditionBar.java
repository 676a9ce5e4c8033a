package fr.pelnenia.impact.gui.editionBars;

import fr.m2m.resources.LocalizedStringConstant;
import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.swing.button.UiButtonFactory;

import javax.swing.JButton;

/**
 * Edition bar of the analysis offsets (mode AnalysisOffsets): scan and index offsets (mm) of the
 * recorded data (as the acquisition offsets bar), and Apply, which keeps them when the bar closes.
 */
public class UiAnalysisOffsetEditionBar extends UiAcquisitionOffsetEditionBar {

    private JButton btnApply;

    @Override
    public EditionMode getEditionMode() {
        return EditionMode.AnalysisOffsets;
    }

    @Override
    public void initIHM() {
        super.initIHM();
        getCenterPanel().add(getBtnApply());
    }

    public JButton getBtnApply() {
        if (btnApply == null) btnApply = UiButtonFactory.createImpactButton(new LocalizedStringConstant("Apply"));
        return btnApply;
    }
}
