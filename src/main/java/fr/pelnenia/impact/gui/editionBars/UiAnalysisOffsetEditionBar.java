package fr.pelnenia.impact.gui.editionBars;

import fr.m2m.resources.LocalizedStringConstant;
import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.core.swing.textField.NumberImpactTextField;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.swing.label.UiLabelFactory;

import java.awt.FlowLayout;

import javax.swing.JButton;

/**
 * Edition bar of the analysis offsets (mode AnalysisOffsets): scan and index offsets (mm) of the
 * recorded data, and Apply, which keeps them when the bar closes.
 */
public class UiAnalysisOffsetEditionBar extends AEditionBar {

    private NumberImpactTextField<Double> ftfScanOffset;
    private NumberImpactTextField<Double> ftfIndexOffset;
    private JButton btnApply;

    @Override
    public EditionMode getEditionMode() {
        return EditionMode.AnalysisOffsets;
    }

    @Override
    public void initIHM() {
        super.initIHM();
        getCenterPanel().setLayout(new FlowLayout(FlowLayout.LEFT, 10, 15));
        getCenterPanel().add(UiLabelFactory.createLabelParametre(new LocalizedStringConstant("Scan offset")));
        getCenterPanel().add(getFtfScanOffset());
        getCenterPanel().add(UiLabelFactory.createLabelParametre(new LocalizedStringConstant("Index offset")));
        getCenterPanel().add(getFtfIndexOffset());
        getCenterPanel().add(getBtnApply());
    }

    public NumberImpactTextField<Double> getFtfScanOffset() {
        if (ftfScanOffset == null) ftfScanOffset = UiFactory.createDoubleTextField();
        return ftfScanOffset;
    }

    public NumberImpactTextField<Double> getFtfIndexOffset() {
        if (ftfIndexOffset == null) ftfIndexOffset = UiFactory.createDoubleTextField();
        return ftfIndexOffset;
    }

    public JButton getBtnApply() {
        if (btnApply == null) btnApply = UiButtonFactory.createImpactButton(new LocalizedStringConstant("Apply"));
        return btnApply;
    }
}
