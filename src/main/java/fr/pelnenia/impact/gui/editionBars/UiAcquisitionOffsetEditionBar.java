/*
 * Builds the edition bar for the acquisition offsets: initIHM lays out the scan and index offset
 * fields, each after its label, left to right in the centre panel of the base bar. The fields are
 * created lazily, so the getters return the same instances whether called before or after initIHM,
 * and subclasses can add controls after calling super.initIHM.
 */
package fr.pelnenia.impact.gui.editionBars;

import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.core.swing.textField.NumberImpactTextField;
import fr.pelnenia.impact.swing.UiFactory;

import java.awt.FlowLayout;

/**
 * Edition bar of the acquisition offsets (mode AcquisitionOffsets): scan and index offsets (mm).
 */
public class UiAcquisitionOffsetEditionBar extends AEditionBar {

    private NumberImpactTextField<Double> ftfScanOffset;
    private NumberImpactTextField<Double> ftfIndexOffset;

    @Override
    public EditionMode getEditionMode() {
        return EditionMode.AcquisitionOffsets;
    }

    @Override
    public void initIHM() {
        super.initIHM();
        getCenterPanel().setLayout(new FlowLayout(FlowLayout.LEFT, 10, 15));
        getCenterPanel().add(createLabel("Scan offset"));
        getCenterPanel().add(getFtfScanOffset());
        getCenterPanel().add(createLabel("Index offset"));
        getCenterPanel().add(getFtfIndexOffset());
    }

    /**
     * Created on first call and reused, so the presenter reads the very field initIHM placed; the
     * index offset getter works the same way.
     */
    public NumberImpactTextField<Double> getFtfScanOffset() {
        if (ftfScanOffset == null) ftfScanOffset = UiFactory.createDoubleTextField();
        return ftfScanOffset;
    }

    public NumberImpactTextField<Double> getFtfIndexOffset() {
        if (ftfIndexOffset == null) ftfIndexOffset = UiFactory.createDoubleTextField();
        return ftfIndexOffset;
    }
}
