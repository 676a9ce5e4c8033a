/*
 * Builds the probe configuration panel as two stacked rows. The top row is an inner grid panel. It
 * holds a central frequency field with its MHz unit, a filter row (bulb button, filter type combo
 * and options button), a filter information line and a probe configuration combo, with a separator
 * at the bottom. The lower row holds the transducer hardware settings sub-panel. Each component is
 * built on its first getter call, so the instance that initComponents lays out is the same one
 * callers get. initIHM must run before the panel shows anything.
 */
package fr.pelnenia.impact.gui.prepverif.sonde;

import fr.pelnenia.impact.core.node.model.EnumConfigSonde;
import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.core.swing.combobox.ImpactComboBox;
import fr.pelnenia.impact.core.swing.label.ImpactLabel;
import fr.pelnenia.impact.core.swing.textField.NumberImpactTextField;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.gui.editionBars.UiUTEditionBar;
import fr.pelnenia.impact.gui.tools.UnitStringUtilities;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.APanel;
import fr.pelnenia.impact.swing.panel.UiPanelFactory;
import fr.pelnenia.impact.swing.renderer.DefaultComboBoxModelRenderer;
import fr.m2m.resources.LocalizedString;
import fr.m2m.resources.LocalizedStringEmpty;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

public class UiConfigurationSonde extends APanel {
	
	

	private static final long serialVersionUID = -4049136189630389033L;
	
	/**
	 * Lists every EnumConfigSonde constant, in declaration order.
	 */
	private ImpactComboBox<EnumConfigSonde> cbbTypeConfigSonde;
	private JLabel lblConfigSonde;

	/**
	 * Null until initComponents runs, because only that method assigns it.
	 */
	private JPanel panelConfig;
	private UiReglageHardTransducer uiReglageHardTransducer;
	

    private UiFirPopup firPopup;
    private ImpactLabel lblFilterType;
	private JShapedButton btnConfigFilter;
    private JShapedButton btnFilterTypeBulb;
    private ImpactComboBox<UiUTEditionBar.EnumUTFilter> cbbFilterType;

    private ImpactLabel lblFilterInfo;
	
	
	/**
	 * Built by UiFactory.createUi on the first call, and the same instance is returned after that;
	 * initComponents does not place it in any layout.
	 */
	public UiFirPopup getFirPopup() {
        if (firPopup == null) {
            firPopup = UiFactory.createUi(UiFirPopup.class);
        }
        return firPopup;
    }


    public ImpactComboBox<EnumConfigSonde> getCbbTypeConfigSonde(){
		if(cbbTypeConfigSonde == null) {
			// The combo is created once; later calls return it with whatever selection it
			// currently has.
			cbbTypeConfigSonde = UiFactory.createComboBox (new DefaultComboBoxModelRenderer()); 
			cbbTypeConfigSonde.setModel(new DefaultComboBoxModel<EnumConfigSonde>(EnumConfigSonde.values()));
		}
		return cbbTypeConfigSonde;
	}
	
	public JLabel getLblConfigSonde () {
    	if (lblConfigSonde == null) {
    		// Text comes from the default resource bundle; trailing alignment pushes it toward the
    		// control in the next column.
    		lblConfigSonde = UiLabelFactory.createLabelParametreBold(new LocalizedString(ResourceService.getDefault().getBundle(),LocalizedResources.Specific.Equipment.Probe.Interior.Configuration.LBL_CONFIG_PROBE));
    		lblConfigSonde.setHorizontalAlignment(SwingConstants.TRAILING);
    	}
    	return lblConfigSonde;
    }

    public JShapedButton getBtnConfigFilter () {
        if (btnConfigFilter == null) {
            btnConfigFilter = UiButtonFactory.createImpactAutoSizedButton("optionsButtonSmall.png", SwingConstants.LEFT);
            // A fixed 40 by 40 preferred size, matching the 42 pixel minimums of its column and
            // row in panelConfig.
            btnConfigFilter.setPreferredSize(new Dimension(40, 40));
        }
        return btnConfigFilter;
    }

    public JShapedButton getBtnFilterTypeBulb () {
        if (btnFilterTypeBulb == null) {
            btnFilterTypeBulb = UiButtonFactory.createImpactAmpouleButton();
        }
        return  btnFilterTypeBulb;
    }

    public ImpactLabel getLblFilterType() {
        if(lblFilterType == null) {
            lblFilterType = UiLabelFactory.createLabelParametreBold(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Probe.Interior.Configuration.FirFilter.LBL_FILTER));
            lblFilterType.setHorizontalAlignment(SwingConstants.CENTER);
        }
        return lblFilterType;
    }

    public ImpactComboBox<UiUTEditionBar.EnumUTFilter> getCbbFilterType() {
        if(cbbFilterType == null){
            cbbFilterType = UiFactory.createComboBox(new DefaultComboBoxModelRenderer());
            // With six visible rows, a longer filter list scrolls in the dropdown.
            cbbFilterType.setMaximumRowCount(6);
            cbbFilterType.setModel(new DefaultComboBoxModel<UiUTEditionBar.EnumUTFilter>(UiUTEditionBar.EnumUTFilter.values()));
            // The 110 pixel preferred width is wider than the 85 pixel minimum of column 2 that
            // holds it.
            cbbFilterType.setPreferredSize(new Dimension(110, 40));
        }
        return cbbFilterType;
    }

    /**
     * Builds the whole layout and assigns panelConfig, lblFrqCentrale and lblFrqCentUnit, which
     * are null before it runs. The remaining components come from their lazy getters.
     */
    private void initComponents() {
        GridBagLayout gridBagLayout1 = new GridBagLayout();
        // Outer grid of one column and two rows. Column weight 1.0 stretches panelConfig and the
        // transducer panel to the full width, and row weights of 0 keep both rows at their
        // preferred heights.
        gridBagLayout1.columnWidths = new int[] {0, 0};
        gridBagLayout1.rowHeights = new int[] {0, 0, 0};
        gridBagLayout1.columnWeights = new double[] {1.0, Double.MIN_VALUE};
        gridBagLayout1.rowWeights = new double[] {0.0, 0.0, Double.MIN_VALUE};
        setLayout(gridBagLayout1);
        setOpaque(false);


        panelConfig = UiPanelFactory.createGradientPanel();
        panelConfig.setOpaque(false);
        GridBagConstraints gbc_panel = new GridBagConstraints();
        // 18 pixels above and 10 below separate the inner panel from the panel edge and from the
        // transducer panel.
        gbc_panel.insets = new Insets(18, 0, 10, 0);
        gbc_panel.fill = GridBagConstraints.BOTH;
        gbc_panel.gridx = 0;
        gbc_panel.gridy = 0;
        add(panelConfig, gbc_panel);
        GridBagLayout gbl_panelConfig = new GridBagLayout();
        // Five columns: a 197 pixel label column, then 42, 85 and 42 pixels for controls. Only the
        // last column has weight, so it absorbs any extra width and the controls stay packed to
        // the left.
        gbl_panelConfig.columnWidths = new int[]{197, 42, 85, 42, 0};
        // Six rows. Row 1, the filter row, is at least 42 pixels tall and is the only row with
        // vertical weight. Row 4 has no component, so it takes no height.
        gbl_panelConfig.rowHeights = new int[]{0, 42, 0, 0, 0, 0};
        gbl_panelConfig.columnWeights = new double[]{0.0, 0.0, 0.0, 0.0, 1.0};
        gbl_panelConfig.rowWeights = new double[]{0.0, 1.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
        panelConfig.setLayout(gbl_panelConfig);

        // Created here directly rather than through a getter, so there is no accessor for it.
        lblFrqCentrale = UiLabelFactory.createLabelParametreBold(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Probe.Interior.Configuration.LBL_CENTRAL_FRENQUENCY));
        lblFrqCentrale.setHorizontalAlignment(SwingConstants.TRAILING);
        GridBagConstraints gbc_lblFrqCentrale = new GridBagConstraints();
        gbc_lblFrqCentrale.insets = new Insets(0, 0, 5, 14);
        gbc_lblFrqCentrale.anchor = GridBagConstraints.EAST;
        gbc_lblFrqCentrale.gridx = 0;
        gbc_lblFrqCentrale.gridy = 0;
        panelConfig.add(lblFrqCentrale, gbc_lblFrqCentrale);
        GridBagConstraints gbc_numberImpactTextField = new GridBagConstraints();
        gbc_numberImpactTextField.insets = new Insets(0, 0, 5, 5);
        gbc_numberImpactTextField.fill = GridBagConstraints.HORIZONTAL;
        gbc_numberImpactTextField.gridx = 1;
        gbc_numberImpactTextField.gridy = 0;
        // Spans columns 1 and 2, giving the field at least 42 + 85 = 127 pixels of width.
        gbc_numberImpactTextField.gridwidth = 2;
        panelConfig.add(getFtfFrqCentrale(), gbc_numberImpactTextField);

        // The unit label sits in column 3, directly after the two-column frequency field.
        lblFrqCentUnit = UnitStringUtilities.createLabelParametreMHzUnit();
        lblFrqCentUnit.setHorizontalAlignment(SwingConstants.TRAILING);
        GridBagConstraints gbc_label = new GridBagConstraints();
        gbc_label.anchor = GridBagConstraints.WEST;
        gbc_label.insets = new Insets(0, 0, 5, 5);
        gbc_label.gridx = 3;
        gbc_label.gridy = 0;
        panelConfig.add(lblFrqCentUnit, gbc_label);

        GridBagConstraints gbc_lblFiltre = new GridBagConstraints();
        gbc_lblFiltre.anchor = GridBagConstraints.EAST;
        gbc_lblFiltre.insets = new Insets(0, 0, 5, 14);
        gbc_lblFiltre.gridx = 0;
        gbc_lblFiltre.gridy = 1;
        panelConfig.add(getLblFilterType(), gbc_lblFiltre);

        GridBagConstraints gbc_btnBulbFilter = new GridBagConstraints();
        gbc_btnBulbFilter.anchor = GridBagConstraints.CENTER;
        gbc_btnBulbFilter.insets = new Insets(0, 0, 5, 0);
        gbc_btnBulbFilter.gridx = 1;
        gbc_btnBulbFilter.gridy = 1;
        // The bulb button has no right inset, so it sits flush against the filter type combo in
        // column 2.
        panelConfig.add(getBtnFilterTypeBulb(), gbc_btnBulbFilter);

        GridBagConstraints gbc_cbbFilter = new GridBagConstraints();
        gbc_cbbFilter.insets = new Insets(0, 0, 5, 5);
        gbc_cbbFilter.anchor = GridBagConstraints.CENTER;
        gbc_cbbFilter.gridx = 2;
        gbc_cbbFilter.gridy = 1;
        panelConfig.add(getCbbFilterType(), gbc_cbbFilter);

        GridBagConstraints gbc_configFilterBtn = new GridBagConstraints();
        gbc_configFilterBtn.insets = new Insets(0, 0, 5, 5);
        gbc_configFilterBtn.gridx = 3;
        gbc_configFilterBtn.gridy = 1;
        gbc_configFilterBtn.anchor = GridBagConstraints.WEST;
        panelConfig.add(getBtnConfigFilter(), gbc_configFilterBtn);

        // Invisible component to space the optional Information label
        GridBagConstraints gbc_inviComp = new GridBagConstraints();
        gbc_inviComp.insets = new Insets(0,0,5,14);
        gbc_inviComp.fill = GridBagConstraints.HORIZONTAL;
        gbc_inviComp.gridx = 0;
        gbc_inviComp.gridy = 2;
        // A 15 pixel vertical strut keeps row 2 from collapsing while the information label is
        // empty.
        panelConfig.add(Box.createVerticalStrut(15), gbc_inviComp);

        GridBagConstraints gbc_LblFilterInfo = new GridBagConstraints();
        // Spans columns 1 to 3, so information text can run under the bulb, the combo and the
        // options button.
        gbc_LblFilterInfo.gridwidth = 3;
        gbc_LblFilterInfo.insets = new Insets(0, 0, 5, 0);
        gbc_LblFilterInfo.anchor = GridBagConstraints.WEST;
        gbc_LblFilterInfo.gridx = 1;
        gbc_LblFilterInfo.gridy = 2;
        panelConfig.add(getLblFilterInfo(), gbc_LblFilterInfo);

        GridBagConstraints gbc_lblConfigSonde = new GridBagConstraints();
        gbc_lblConfigSonde.fill = GridBagConstraints.BOTH;
        gbc_lblConfigSonde.insets = new Insets(0, 0, 5, 14);
        gbc_lblConfigSonde.gridx = 0;
        gbc_lblConfigSonde.gridy = 3;
        panelConfig.add(getLblConfigSonde(), gbc_lblConfigSonde);
        GridBagConstraints gbc_cbbTypeConfigSonde = new GridBagConstraints();
        // Spans columns 1 to 3 with fill BOTH, so the combo is as wide as the frequency field plus
        // its unit column.
        gbc_cbbTypeConfigSonde.gridwidth = 3;
        gbc_cbbTypeConfigSonde.insets = new Insets(1, 0, 5, 5);
        gbc_cbbTypeConfigSonde.fill = GridBagConstraints.BOTH;
        gbc_cbbTypeConfigSonde.anchor = GridBagConstraints.WEST;
        gbc_cbbTypeConfigSonde.gridx = 1;
        gbc_cbbTypeConfigSonde.gridy = 3;
        panelConfig.add(getCbbTypeConfigSonde(), gbc_cbbTypeConfigSonde);

        JSeparator separator = new JSeparator();
        GridBagConstraints gbc_separator = new GridBagConstraints();
        gbc_separator.fill = GridBagConstraints.BOTH;
        gbc_separator.insets = new Insets(10, 10, 0, 10);
        // Spans all five columns, so the line runs under every control. The 10 pixel side insets
        // keep it off the panel edges.
        gbc_separator.gridwidth = 5;
        gbc_separator.gridx = 0;
        gbc_separator.gridy = 5;
        panelConfig.add(separator, gbc_separator);
        separator.setForeground(UiColorFactory.PAINT_SEPARATOR);


        // Réglages transducteur
        GridBagConstraints gbc_UiReglageHardTransducer = new GridBagConstraints();
        gbc_UiReglageHardTransducer.fill = GridBagConstraints.BOTH;
        gbc_UiReglageHardTransducer.gridx = 0;
        gbc_UiReglageHardTransducer.gridy = 1;
        // Added to this panel rather than to panelConfig, so it fills outer row 1 below the inner
        // grid.
        add(getUiReglageHardTransducer(), gbc_UiReglageHardTransducer);

    }
    private NumberImpactTextField<Double> ftfFrqCentrale;
    private JLabel lblFrqCentrale;
    private JLabel lblFrqCentUnit;

    public NumberImpactTextField<Double> getFtfFrqCentrale() {
        if(ftfFrqCentrale == null){
            // Created on first use. initComponents places this instance, so callers read and write
            // the same field that appears on screen.
            ftfFrqCentrale = UiFactory.createDoubleTextField("0.##");
        }
        return ftfFrqCentrale;
    }        
		
	@Override
	public void initIHM() {
		// Layout comes first, so the transducer panel is already in the component tree when its
		// own init runs.
		initComponents();
		
		// Uses the same instance that initComponents placed, because the getter caches it.
		getUiReglageHardTransducer().init();
	}
	
	@Override
	public void updateI18n() {
		// After the inherited translation update, the repaint makes the configuration combo redraw
		// its displayed value.
		super.updateI18n();
		
		getCbbTypeConfigSonde().repaint();
	}

	
	
	// ---------------------------------------
	//
	//		Composants et sous-panels
	//
	// ---------------------------------------
	/**
	 * This method initializes uiReglageHardTransducer	
	 * 	
	 * @return UiReglageHardTransducer	
	 */
	public UiReglageHardTransducer getUiReglageHardTransducer () {
		if (uiReglageHardTransducer == null) {
			// setOpaque(false) lets the parent's painting show through, as it does for
			// panelConfig.
			uiReglageHardTransducer = UiFactory.createUiReglageHardTransducer();
			uiReglageHardTransducer.setOpaque(false);
		}
		return uiReglageHardTransducer;
	}


    public ImpactLabel getLblFilterInfo() {
        if (lblFilterInfo == null) {
            // Starts with an empty localized string, so row 2 shows no text until other code sets
            // the label. The strut in column 0 keeps the row height.
            lblFilterInfo = UiLabelFactory.createLabelParametreSmall(LocalizedStringEmpty.INSTANCE);
            lblFilterInfo.setHorizontalAlignment(SwingConstants.TRAILING);
        }
        return lblFilterInfo;
    }
}
