package fr.pelnenia.impact.gui.editionBars;

import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.core.swing.textField.NumberImpactTextField;
import fr.pelnenia.impact.swing.UiFactory;

import java.awt.FlowLayout;

/**
 * Edition bar of the gates (mode Gate): start, end and threshold (%) of the gate edited.
 */
public class UiGateEditionBar extends AEditionBar {

    private NumberImpactTextField<Double> ftfStart;
    private NumberImpactTextField<Double> ftfEnd;
    private NumberImpactTextField<Double> ftfThreshold;

    @Override
    public EditionMode getEditionMode() {
        return EditionMode.Gate;
    }

    @Override
    public void initIHM() {
        super.initIHM();
        getCenterPanel().setLayout(new FlowLayout(FlowLayout.LEFT, 10, 15));
        getCenterPanel().add(createLabel("Start"));
        getCenterPanel().add(getFtfStart());
        getCenterPanel().add(createLabel("End"));
        getCenterPanel().add(getFtfEnd());
        getCenterPanel().add(createLabel("Threshold (%)"));
        getCenterPanel().add(getFtfThreshold());
    }

    public NumberImpactTextField<Double> getFtfStart() {
        if (ftfStart == null) ftfStart = UiFactory.createDoubleTextField();
        return ftfStart;
    }

    public NumberImpactTextField<Double> getFtfEnd() {
        if (ftfEnd == null) ftfEnd = UiFactory.createDoubleTextField();
        return ftfEnd;
    }

    public NumberImpactTextField<Double> getFtfThreshold() {
        if (ftfThreshold == null) ftfThreshold = UiFactory.createDoubleTextField();
        return ftfThreshold;
    }
}
