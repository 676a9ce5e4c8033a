/*
 * Builds the UT settings edition bar from two sub-panels placed side by side in the centre panel:
 * an inspection panel of labelled pulse width, voltage, averaging and filter controls, and a
 * review panel holding the soft gain field. initIHM adds both sub-panels and hides neither. The
 * nested EnumUTFilter ties each filter choice to a FIR filter type and to the resource key of its
 * label. Every control is created lazily, so each getter returns the instance initIHM laid out.
 */
package fr.pelnenia.impact.gui.editionBars;

import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.core.swing.textField.NumberImpactTextField;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.button.ImpactComboSelector;
import fr.pelnenia.impact.uimodel.EnumFirFilterType;
import fr.pelnenia.impact.uimodel.EnumMoyennage;
import fr.m2m.resources.IResourceBundleKey;

import java.awt.FlowLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Edition bar of the UT settings (modes Analysis and Scan, shown as UTSettings): in Inspection the
 * pulse width, voltage, averaging and filter of the current salvo's probe (the device settings), in
 * review the current salvo's soft gain (dB). Numbers are written on Enter, each one sent to the
 * device once.
 */
public class UiUTEditionBar extends AEditionBar {

    /** Filters offered for the received signal: none, or a FIR filter of a type. */
    public enum EnumUTFilter implements IResourceBundleKey {
        /**
         * NONE carries no FIR type and no resource key; getKey builds its key from the constant
         * name instead.
         */
        NONE(null, null),
        LOWPASS(EnumFirFilterType.LOWPASS, LocalizedResources.Specific.Equipment.Probe.Interior.Configuration.FirFilter.LBL_ENUM_LOWPASS),
        HIGHPASS(EnumFirFilterType.HIGHPASS, LocalizedResources.Specific.Equipment.Probe.Interior.Configuration.FirFilter.LBL_ENUM_HIGHPASS),
        BANDPASS(EnumFirFilterType.BANDPASS, LocalizedResources.Specific.Equipment.Probe.Interior.Configuration.FirFilter.LBL_ENUM_BANDPASS);

        private final EnumFirFilterType firFilterType;
        private final IResourceBundleKey key;

        EnumUTFilter(EnumFirFilterType firFilterType, IResourceBundleKey key) {
            this.firFilterType = firFilterType;
            this.key = key;
        }

        /** The FIR filter type, null for NONE. */
        public EnumFirFilterType getFirFilterType() {
            // Null marks the absence of a filter, so callers must check for it before using the
            // type.
            return firFilterType;
        }

        @Override
        public String getKey() {
            // A constant without a key falls back to a key built from its name, so NONE gives
            // "Enum.EnumUTFilter.NONE"; the other constants return the text of their own resource
            // key.
            return key == null ? "Enum.EnumUTFilter." + name() : key.getKey();
        }
    }

    private JPanel inspectionPanel;
    private NumberImpactTextField<Double> ftfPulseWidth;
    private NumberImpactTextField<Integer> ftfVoltage;
    private ImpactComboSelector<EnumMoyennage> averagingSelector;
    private ImpactComboSelector<EnumUTFilter> filterSelector;
    private JPanel reviewPanel;
    private NumberImpactTextField<Double> ftfGainSoft;

    @Override
    public EditionMode getEditionMode() {
        return EditionMode.UTSettings;
    }

    @Override
    public void initIHM() {
        super.initIHM();
        getCenterPanel().setLayout(new FlowLayout(FlowLayout.LEFT, 10, 10));
        getCenterPanel().add(getInspectionPanel());
        getCenterPanel().add(getReviewPanel());
    }

    /** The device settings, shown in Inspection. */
    public JPanel getInspectionPanel() {
        if (inspectionPanel == null) {
            // Built only on the first call; the label and control pairs appear in the order given,
            // and calling the control getters here creates those controls if they did not exist
            // yet.
            inspectionPanel = createPanel(createLabel("Pulse width (ns)"), getFtfPulseWidth(), createLabel("Voltage (V)"), getFtfVoltage(),
                    createLabel("Averaging"), getAveragingSelector(), createLabel("Filter"), getFilterSelector());
        }
        return inspectionPanel;
    }

    /** The soft gain, shown in review. */
    public JPanel getReviewPanel() {
        if (reviewPanel == null) {
            reviewPanel = createPanel(createLabel("Soft gain (dB)"), getFtfGainSoft());
        }
        return reviewPanel;
    }

    /**
     * Each sub-panel is non-opaque so the bar's background shows through, and its flow layout
     * keeps the components in argument order, left to right, wrapping to a new line when the width
     * runs out.
     */
    private static JPanel createPanel(JComponent... components) {
        JPanel panel = UiPanelFactoryUtils.createNonOpaquePanel();
        panel.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 5));
        for (JComponent component : components) {
            panel.add(component);
        }
        return panel;
    }

    public NumberImpactTextField<Double> getFtfPulseWidth() {
        if (ftfPulseWidth == null) {
            ftfPulseWidth = UiFactory.createDoubleTextField();
            // The voltage and soft gain fields make the same call, so every number field of this
            // bar shares this setting; the selectors are left as createSelector makes them.
            ftfPulseWidth.setModifyOnAdjusting(false);
        }
        return ftfPulseWidth;
    }

    public NumberImpactTextField<Integer> getFtfVoltage() {
        if (ftfVoltage == null) {
            ftfVoltage = UiFactory.createIntegerTextField();
            ftfVoltage.setModifyOnAdjusting(false);
        }
        return ftfVoltage;
    }

    public ImpactComboSelector<EnumMoyennage> getAveragingSelector() {
        // Offers every EnumMoyennage constant, in declaration order.
        if (averagingSelector == null) averagingSelector = createSelector(EnumMoyennage.values());
        return averagingSelector;
    }

    public ImpactComboSelector<EnumUTFilter> getFilterSelector() {
        // Choices come from EnumUTFilter.values(), so NONE is listed first, then low-pass,
        // high-pass and band-pass.
        if (filterSelector == null) filterSelector = createSelector(EnumUTFilter.values());
        return filterSelector;
    }

    public NumberImpactTextField<Double> getFtfGainSoft() {
        if (ftfGainSoft == null) {
            ftfGainSoft = UiFactory.createDoubleTextField();
            ftfGainSoft.setModifyOnAdjusting(false);
        }
        return ftfGainSoft;
    }
}
