/*
 * Builds the TOFD tools edition bar as one matrix panel of nine columns held at the left of the
 * centre panel: an activation check box, a type selector, labelled number fields for the reference
 * scan index, the window start and end and the threshold, selectors for detection and threshold
 * type, and an Apply button. Each control is created lazily by its getter, so the presenter gets
 * the very instances initIHM lays out.
 */
package fr.pelnenia.impact.gui.editionBars;

import fr.m2m.resources.LocalizedStringConstant;
import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.core.swing.checkbox.ImpactCheckBox;
import fr.pelnenia.impact.core.swing.textField.NumberImpactTextField;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.button.ImpactComboSelector;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.swing.panel.ImpactMatrixPanel;
import fr.pelnenia.impact.uimodel.EnumModeDetection;
import fr.pelnenia.impact.uimodel.EnumThresholdType;
import fr.pelnenia.impact.uimodel.EnumTofdStraighteningType;

import java.awt.BorderLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JComponent;

/**
 * Edition bar of the TOFD tools (mode TofdTools): the lateral-wave (or back-wall) synchronisation
 * of the gate, its reference scan index, the window, detection and threshold (%) the echo is found
 * with, and Apply, which re-places the recorded signals in time on the echo of the reference.
 */
public class UiTofdToolsEditionBar extends AEditionBar {

    private ImpactCheckBox chkActivated;
    private ImpactComboSelector<EnumTofdStraighteningType> typeSelector;
    private NumberImpactTextField<Integer> ftfScanIndexRef;
    private NumberImpactTextField<Double> ftfStart;
    private NumberImpactTextField<Double> ftfEnd;
    private ImpactComboSelector<EnumModeDetection> detectionSelector;
    private NumberImpactTextField<Double> ftfThreshold;
    private ImpactComboSelector<EnumThresholdType> thresholdTypeSelector;
    private JButton btnApply;

    @Override
    public EditionMode getEditionMode() {
        return EditionMode.TofdTools;
    }

    @Override
    public void initIHM() {
        super.initIHM();
        // Nine columns, matching the column indexes 0 to 8 used below; rows comes from the base
        // bar and is shared with the cursor bar, which builds its matrix the same way.
        ImpactMatrixPanel panel = new ImpactMatrixPanel(new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0 }, rows);
        // Only the right inset is set, so each cell is followed by 8 pixels that space the columns
        // apart.
        panel.setDefaultInsets(new Insets(0, 0, 0, 8));
        panel.addComponent(getChkActivated(), 0, 0, 1, 3, 10);
        panel.addComponent(getTypeSelector(), 1, 0, 1, 3, 10);
        addField(panel, 2, "Reference scan", getFtfScanIndexRef());
        addField(panel, 3, "Start", getFtfStart());
        addField(panel, 4, "End", getFtfEnd());
        panel.addComponent(getDetectionSelector(), 5, 0, 1, 3, 10);
        addField(panel, 6, "Threshold (%)", getFtfThreshold());
        panel.addComponent(getThresholdTypeSelector(), 7, 0, 1, 3, 10);
        panel.addComponent(getBtnApply(), 8, 0, 1, 3, 10);
        getCenterPanel().setLayout(new BorderLayout());
        getCenterPanel().add(panel, BorderLayout.WEST);
    }

    /**
     * Puts the text label on row 0 of the given matrix column and the field below it from row 1,
     * so each value is stacked label over field; Start, for example, takes column 3.
     */
    private static void addField(ImpactMatrixPanel panel, int column, String label, JComponent field) {
        panel.addComponent(createLabel(label), column, 0);
        panel.addComponent(field, column, 1, 1, 2, 10);
    }

    /** Lateral-wave synchronisation on (off: the signals as recorded). */
    public ImpactCheckBox getChkActivated() {
        if (chkActivated == null) chkActivated = UiFactory.createCheckBox(new LocalizedStringConstant("Lateral wave synchro"));
        return chkActivated;
    }

    public ImpactComboSelector<EnumTofdStraighteningType> getTypeSelector() {
        // The selector is given every constant of the enum, in declaration order; the detection
        // and threshold type selectors are built the same way.
        if (typeSelector == null) typeSelector = createSelector(EnumTofdStraighteningType.values());
        return typeSelector;
    }

    public NumberImpactTextField<Integer> getFtfScanIndexRef() {
        // The only integer field of the bar, for a scan index; the window bounds and the threshold
        // are doubles.
        if (ftfScanIndexRef == null) ftfScanIndexRef = UiFactory.createIntegerTextField();
        return ftfScanIndexRef;
    }

    /**
     * Unlike the gate bar's bounds, these window fields do not call setModifyOnAdjusting(false),
     * so they keep the behaviour the factory gives them.
     */
    public NumberImpactTextField<Double> getFtfStart() {
        if (ftfStart == null) ftfStart = UiFactory.createDoubleTextField();
        return ftfStart;
    }

    public NumberImpactTextField<Double> getFtfEnd() {
        if (ftfEnd == null) ftfEnd = UiFactory.createDoubleTextField();
        return ftfEnd;
    }

    public ImpactComboSelector<EnumModeDetection> getDetectionSelector() {
        if (detectionSelector == null) detectionSelector = createSelector(EnumModeDetection.values());
        return detectionSelector;
    }

    public NumberImpactTextField<Double> getFtfThreshold() {
        if (ftfThreshold == null) ftfThreshold = UiFactory.createDoubleTextField();
        return ftfThreshold;
    }

    public ImpactComboSelector<EnumThresholdType> getThresholdTypeSelector() {
        if (thresholdTypeSelector == null) thresholdTypeSelector = createSelector(EnumThresholdType.values());
        return thresholdTypeSelector;
    }

    /** Applies the synchronisation edited to the recorded signals of the gate. */
    public JButton getBtnApply() {
        if (btnApply == null) btnApply = UiButtonFactory.createImpactButton(new LocalizedStringConstant("Apply"));
        return btnApply;
    }
}
