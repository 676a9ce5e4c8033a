package fr.pelnenia.impact.gui.editionBars;

import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.core.swing.textField.NumberImpactTextField;
import fr.pelnenia.impact.swing.UiFactory;

import java.awt.FlowLayout;

/**
 * Edition bar of the gates (mode Gate): start, end and threshold (%) of the gate edited. Start and end are written on
 * Enter: a bound half typed (1 of 12) would make the gate invalid, which empties the acquisition's views.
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
        if (ftfStart == null) {
            ftfStart = UiFactory.createDoubleTextField();
            ftfStart.setModifyOnAdjusting(false);
        }
        return ftfStart;
    }

    public NumberImpactTextField<Double> getFtfEnd() {
        if (ftfEnd == null) {
            ftfEnd = UiFactory.createDoubleTextField();
            ftfEnd.setModifyOnAdjusting(false);
        }
        return ftfEnd;
    }

    public NumberImpactTextField<Double> getFtfThreshold() {
        if (ftfThreshold == null) ftfThreshold = UiFactory.createDoubleTextField();
        return ftfThreshold;
    }
}
