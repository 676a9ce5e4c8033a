/*
 * Builds a popup for FIR filter settings: a filter-type combo box, minimum and maximum frequency
 * fields labelled in megahertz, a bulb button, and an initially empty info label, all placed in a
 * four-row grid. Each widget is created lazily by its getter, so callers can get the same instance
 * before or after initComponents places it. EFirFilterType pairs each model filter type with its
 * label key and an active flag, and the two static convert methods map between the UI enum and the
 * model enum.
 */
package fr.pelnenia.impact.gui.prepverif.sonde;

import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.core.swing.combobox.ImpactComboBox;
import fr.pelnenia.impact.core.swing.label.ImpactLabel;
import fr.pelnenia.impact.core.swing.label.ImpactUnitLabel;
import fr.pelnenia.impact.core.swing.textField.NumberImpactTextField;
import fr.pelnenia.impact.core.utils.IActivable;
import fr.pelnenia.impact.core.utils.ILicenseInfo;
import fr.pelnenia.impact.gui.tools.EmptyImpactPopupCancelValid;
import fr.pelnenia.impact.resources.LocalizedResources.Specific.Equipment;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.ImpactMatrixPanel;
import fr.pelnenia.impact.swing.renderer.DefaultComboBoxModelRenderer;
import fr.pelnenia.impact.uimodel.EnumFirFilterType;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.m2m.resources.IResourceBundleKey;
import fr.m2m.resources.LocalizedString;
import fr.m2m.resources.LocalizedStringEmpty;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.DefaultComboBoxModel;
import javax.swing.SwingConstants;

public class UiFirPopup extends EmptyImpactPopupCancelValid {

    private ImpactMatrixPanel panel;
    private ImpactLabel lblFilterType;
    private JShapedButton btnFilterTypeBulb;
    private ImpactComboBox<EFirFilterType> cbbFilterType;
    private ImpactLabel lblFreqMin;
    private NumberImpactTextField<Double> ftfFreqMin;
    private ImpactLabel lblFreqMinUnit;
    private ImpactLabel lblFreqMax;
    private NumberImpactTextField<Double> ftfFreqMax;
    private ImpactLabel lblFreqMaxUnit;
    private ImpactLabel lblFilterInfo;

    /**
     * Each constant links an EnumFirFilterType to its resource key, and getKey returns that key's
     * string.
     */
    public enum EFirFilterType implements IActivable, ILicenseInfo, IResourceBundleKey {
        LOWPASS(EnumFirFilterType.LOWPASS, Equipment.Probe.Interior.Configuration.FirFilter.LBL_ENUM_LOWPASS),
        HIGHPASS(EnumFirFilterType.HIGHPASS, Equipment.Probe.Interior.Configuration.FirFilter.LBL_ENUM_HIGHPASS),
        BANDPASS(EnumFirFilterType.BANDPASS, Equipment.Probe.Interior.Configuration.FirFilter.LBL_ENUM_BANDPASS);

        /**
         * Enum constants are single shared instances, so setActive changes this flag for every
         * combo box and caller in the running program, not just for one popup.
         */
        boolean active = true;
        private IResourceBundleKey key;
        private EnumFirFilterType type;

        EFirFilterType(EnumFirFilterType type, IResourceBundleKey key) {
            this.type = type;
            this.key = key;
        }

        @Override
        public boolean isActive() {
            return active;
        }

        public void setActive(boolean active) {
            this.active = active;
        }

        /**
         * Every filter type reports its licence as available.
         */
        @Override
        public boolean isLicenseAvailable() {
            return true;
        }

        @Override
        public String getKey() {
            return key.getKey();
        }

        public EnumFirFilterType getType() {
            return type;
        }

        public IResourceBundleKey getBundleKey() {
            return key;
        }
    }

    /**
     * Does a linear search over the constants. A type with no matching constant, including null,
     * ends the loop and throws UnsupportedOperationException.
     */
    public static EFirFilterType convert(EnumFirFilterType type) {
        for (EFirFilterType value : EFirFilterType.values()) {
            if (value.getType() == type) {
                return value;
            }
        }
        throw new UnsupportedOperationException();
    }

    /**
     * Passing a null value throws a NullPointerException.
     */
    public static EnumFirFilterType convert(EFirFilterType value) {
        return value.getType();
    }

    public UiFirPopup() {
        super(new LocalizedString(ResourceService.getDefault().getBundle(), Equipment.Probe.Interior.Configuration.FirFilter.LBL_POPUP_TITLE), 360);
    }

    @Override
    public void initIHM() {
        super.initIHM();
        setFixedWidth(500);
        initComponents();
    }

    private void initComponents() {

        // Fixed pixel widths for the four grid columns, and four rows sized by their content.
        int[] cols = new int[]{160, 150, 50, 40};
        int[] rows = new int[]{0, 0, 0, 0};

        double[] colWeights = new double[]{0, 0, 0, 0, 1};
        double[] rowWeights = new double[]{0, 0, 0, 0};
        panel = new ImpactMatrixPanel(true, cols, rows, colWeights, rowWeights);
        panel.setDefaultInsets(new Insets(5, 5, 5, 5));
        panel.setTopView(true);

        // Each curRow++ moves to the next grid row, giving filter type, minimum frequency, maximum
        // frequency and the info line.
        int curRow = 0;

        panel.addComponent(getLblFilterType(), 0, curRow, GridBagConstraints.EAST);
        panel.addComponent(getCbbFilterType(), 1, curRow, 1, 1, 10, GridBagConstraints.HORIZONTAL);
        panel.addComponent(getBtnFilterTypeBulb(), 2, curRow);
        curRow++;
        panel.addComponent(getLblFreqMin(), 0, curRow, GridBagConstraints.EAST);
        panel.addComponent(getFtfFreqMin(), 1, curRow, 1, 1, 10);
        panel.addComponent(getLblFreqUnitMin(), 2, curRow);
        curRow++;
        panel.addComponent(getLblFreqMax(), 0, curRow, GridBagConstraints.EAST);
        panel.addComponent(getFtfFreqMax(), 1, curRow, 1, 1, 10);
        panel.addComponent(getLblFreqUnitMax(), 2, curRow);
        curRow++;
        // The info label spans the label and field columns. It starts empty, and nothing in this
        // class sets its text.
        panel.addComponent(getLblFilterInfo(), 0, curRow, 2, 1, 10);

        getContentPanel().add(panel, BorderLayout.CENTER);
    }

    public JShapedButton getBtnFilterTypeBulb() {
        if (btnFilterTypeBulb == null) {
            btnFilterTypeBulb = UiButtonFactory.createImpactAmpouleButton();
        }
        return btnFilterTypeBulb;
    }

    public ImpactLabel getLblFilterType() {
        if (lblFilterType == null) {
            lblFilterType = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), Equipment.Probe.Interior.Configuration.FirFilter.LBL_FILTER_TYPE));
            lblFilterType.setHorizontalAlignment(SwingConstants.TRAILING);
        }
        return lblFilterType;
    }

    /**
     * Adds the constants in declaration order: LOWPASS, HIGHPASS, BANDPASS. A DefaultComboBoxModel
     * selects the first element added, so LOWPASS is the initial choice.
     */
    public ImpactComboBox<EFirFilterType> getCbbFilterType() {
        if (cbbFilterType == null) {
            cbbFilterType = UiFactory.createComboBox(new DefaultComboBoxModelRenderer());
            DefaultComboBoxModel<EFirFilterType> model = new DefaultComboBoxModel<>();
            for (EFirFilterType elem : EFirFilterType.values()) {
                model.addElement(elem);
            }
            cbbFilterType.setModel(model);
        }
        return cbbFilterType;
    }

    public ImpactLabel getLblFreqMin() {
        if (lblFreqMin == null) {
            lblFreqMin = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), Equipment.Probe.Interior.Configuration.FirFilter.LBL_FREQ_MIN));
            lblFreqMin.setHorizontalAlignment(SwingConstants.TRAILING);
        }
        return lblFreqMin;
    }

    public NumberImpactTextField<Double> getFtfFreqMin() {
        if (ftfFreqMin == null) {
            // Both frequency fields hold Double values, and their unit labels read megahertz.
            ftfFreqMin = UiFactory.createDoubleTextField();
        }
        return ftfFreqMin;
    }

    public ImpactLabel getLblFreqUnitMin() {
        if (lblFreqMinUnit == null) {
            lblFreqMinUnit = new ImpactUnitLabel(EnumUnit.MEGAHERZ);
        }
        return lblFreqMinUnit;
    }

    public ImpactLabel getLblFreqMax() {
        if (lblFreqMax == null) {
            lblFreqMax = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), Equipment.Probe.Interior.Configuration.FirFilter.LBL_FREQ_MAX));
            lblFreqMax.setHorizontalAlignment(SwingConstants.TRAILING);
        }
        return lblFreqMax;
    }

    public NumberImpactTextField<Double> getFtfFreqMax() {
        if (ftfFreqMax == null) {
            ftfFreqMax = UiFactory.createDoubleTextField();
        }
        return ftfFreqMax;
    }

    public ImpactLabel getLblFreqUnitMax() {
        if (lblFreqMaxUnit == null) {
            lblFreqMaxUnit = new ImpactUnitLabel(EnumUnit.MEGAHERZ);
        }
        return lblFreqMaxUnit;
    }

    public ImpactLabel getLblFilterInfo() {
        if (lblFilterInfo == null) {
            // Starts with an empty localized string and uses right alignment.
            lblFilterInfo = UiLabelFactory.createLabelParametreSmall(LocalizedStringEmpty.INSTANCE);
            lblFilterInfo.setHorizontalAlignment(SwingConstants.TRAILING);
        }
        return lblFilterInfo;
    }
}
