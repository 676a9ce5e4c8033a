/*
 * Popup dialog that lays out a palette chooser: a visible/not-visible selector, a paged view of
 * palette images, min and max threshold fields with unit labels, reset and save-as-default
 * buttons, an apply-to combo and an overlay colour picker. Each component is created on first call
 * to its getter, so subclasses can fetch and wire components before or after layout. initIHM
 * places them all in a seven-column matrix. The visibility setters hide or show whole groups of
 * these components and record the last value set.
 */
package fr.pelnenia.impact.gui.palette.base;

import fr.pelnenia.impact.core.swing.button.ImpactButtonGroup;
import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.core.swing.combobox.ImpactComboBox;
import fr.pelnenia.impact.core.swing.label.ImpactLabel;
import fr.pelnenia.impact.core.swing.label.ImpactUnitLabel;
import fr.pelnenia.impact.core.swing.panel.JPageLayeredPane;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.core.swing.textField.NumberImpactTextField;
import fr.pelnenia.impact.core.utils.IActivable;
import fr.pelnenia.impact.core.utils.ILicenseInfo;
import fr.pelnenia.impact.gui.editionBars.UiSpecimenEditionBar;
import fr.pelnenia.impact.gui.tools.EmptyImpactPopupCancelValidEx;
import fr.pelnenia.impact.gui.tools.navigation.ANavigationParameter;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.swing.combobox.NumberImpactComboBox;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.ImpactMatrixPanel;
import fr.pelnenia.impact.swing.panel.OneChoiceSelector;
import fr.pelnenia.impact.swing.renderer.DefaultComboBoxModelRenderer;
import fr.pelnenia.impact.uimodel.ColorMap;
import fr.pelnenia.impact.uimodel.EnumApplyPalette;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.m2m.resources.ILocalizedString;
import fr.m2m.resources.IResourceBundle;
import fr.m2m.resources.IResourceBundleKey;
import fr.m2m.resources.LocalizedString;
import fr.m2m.resources.LocalizedStringConcat;
import fr.m2m.resources.LocalizedStringConstant;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.image.BufferedImage;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public abstract class UiPaletteSelectorBase extends EmptyImpactPopupCancelValidEx {
	
	/**
	 * Resolved once, when the class loads; every label in this dialog is looked up in it.
	 */
	private static IResourceBundle bundle = ResourceService.getDefault().getBundle();

	/**
	 * Choices for the apply-to combo; each constant pairs a model value with the key of its
	 * localized label.
	 */
	public static enum EnumApplyPaletteCbb implements IActivable, ILicenseInfo, IResourceBundleKey {
		
		AllSalvoes(EnumApplyPalette.ALL_SALVOES, LocalizedResources.General.Palette.LBL_ALL_SALVOES) ,
		CurrentSalvo(EnumApplyPalette.CURRENT_SALVO, LocalizedResources.General.Palette.LBL_CURRENT_SALVO) ,
		CurrentGate(EnumApplyPalette.CURRENT_GATE, LocalizedResources.General.Palette.LBL_CURRENT_GATE);
		
		/**
		 * Starts true. Enum constants are shared by the whole JVM, so setActive on a constant
		 * changes it for every combo that lists it.
		 */
		private boolean active = true;
		private IResourceBundleKey key;
		private EnumApplyPalette enumApplyPalette;
		
		private EnumApplyPaletteCbb(EnumApplyPalette enumApplyPalette, IResourceBundleKey key) {
			this.enumApplyPalette = enumApplyPalette;
			this.key = key;
		}
		
		@Override
		public boolean isActive() {
			return active;
		}

		public void setActive(boolean active) {
			this.active = active;
		}
		
		@Override
		public String getKey() {
			// Returns the wrapped label key, not the constant's name.
			return key.getKey();
		}

		@Override
		public boolean isLicenseAvailable() {
			return true;
		}
		
		public EnumApplyPalette getEnumApplyPalette() {
			return enumApplyPalette;
		}
	}

    // List of palettes
    private ImpactLabel showPaletteLabel;
    private OneChoiceSelector<Boolean> showPaletteSelector;
    private JPanel pnlPaletteView;
    private JPageLayeredPane pageLayeredPanePalettes;
    private ImpactButtonGroup bgPalettes;

	private JLabel lblThreshold;

	private ImpactLabel lblMin;
	private NumberImpactTextField<Double> ftfMin;
	private ImpactUnitLabel lblMinUnit;
	private ImpactLabel lblMax;
	private NumberImpactTextField<Double> ftfMax;
	private ImpactUnitLabel lblMaxUnit;
	
	/**
	 * These flags only record the last value passed to their setter; initComponents does not read
	 * them.
	 */
	private boolean visibleThreshold = true;
	private JShapedButton btnResetToDefault;
	private JShapedButton btnSaveAsDefault;
	private boolean visibleSaveReset = true;
	
	private ImpactLabel lblApplyTo;
	private ImpactComboBox<EnumApplyPaletteCbb>  cbbApplyTo;
	private boolean visibleApplyTo = true;
	private ILocalizedString suffix;
	/**
	 * Kept so setSuffix can rebuild the title from the base text each time.
	 */
	private final IResourceBundleKey key;
	
    private ANavigationParameter<NumberImpactComboBox<Integer>> overlayColorParameter;

	public UiPaletteSelectorBase(IResourceBundleKey key) {
		super(new LocalizedString(bundle, key), -1);
		this.key = key;
    }

	public void setSuffix(ILocalizedString suffix) {
		this.suffix = suffix;
		// The title becomes base text, a space, then the suffix; because it is rebuilt from key, a
		// second call replaces the old suffix rather than adding to it.
		setPopupTitle(new LocalizedStringConcat(new ILocalizedString[]{new LocalizedString(bundle, key),  new LocalizedStringConstant(" "), suffix}));
	}

	public ILocalizedString getSuffix() {
		return suffix;
	}

	public ImpactLabel getShowPaletteLabel() {
		if (showPaletteLabel == null) {
			// DISPLAY
			showPaletteLabel = UiLabelFactory.createLabelParametreBold(new LocalizedString(bundle, LocalizedResources.Specific.Configuration.Display.Interior.LBL_DISPLAY));
		}
		return showPaletteLabel;
	}

    public OneChoiceSelector<Boolean> getShowPaletteSelector() {
        if (showPaletteSelector == null) {
            // The false button is added before the true one, so "not visible" comes first.
            showPaletteSelector = new OneChoiceSelector<Boolean>(true, true);
            // NOT_VISIBLE
            showPaletteSelector.addButtonForKey(false, new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.Palette.BTN_NOT_VISIBLE));
            // VISIBLE
            showPaletteSelector.addButtonForKey(true, new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.Palette.BTN_VISIBLE));
        }
        return showPaletteSelector;
    }
    
    
	public JPanel getPnlPaletteView() {
		if (pnlPaletteView == null) {
			pnlPaletteView = UiPanelFactoryUtils.createBasicPanel();
			pnlPaletteView.setLayout(new BorderLayout(0, 0));
			// With BorderLayout, add without a constraint places the pane in the centre, so it
			// fills the view panel.
			pnlPaletteView.add(getPageLayeredPanePalettes());
		}
		return pnlPaletteView;
	}
	
    public ANavigationParameter<NumberImpactComboBox<Integer>> getOverlayColorParameter() {
    	if (overlayColorParameter == null) {
    		overlayColorParameter = new UiSpecimenEditionBar.ColorParameter(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Specimen.Summary.LBL_OVERLAY_COLOR));
    	}
    	return overlayColorParameter;
    }
    
    public ImpactComboBox<Integer> getCbbOverlayColor() {
    	// The raw cast drops the generic type, so the element type of the returned combo is not
    	// checked here.
    	return (ImpactComboBox) getOverlayColorParameter().getMainComponent();
    }

	private void initComponents() {
		// The seven column widths below sum to 440; the second row, which holds the palette view,
		// is given 150.
		setFixedWidth(485);
		int[] cols = {100, 60, 80, 40, 40, 80, 40};
		int[] rows = {0, 150, 0, 0, 0, 0};
		ImpactMatrixPanel panelCenter = new ImpactMatrixPanel(cols, rows);
		panelCenter.setDefaultInsets(new Insets(5,5,5,5));
		getContentPanel().add(panelCenter, BorderLayout.CENTER);

		// line 1 DISPLAY
		panelCenter.addComponent(getShowPaletteLabel(), 1, 0);
		// Spans three columns (2 to 4), the same span used for the buttons, apply-to combo and
		// overlay combo below.
		panelCenter.addComponent(getShowPaletteSelector(), 2, 0,3,1,GridBagConstraints.CENTER, GridBagConstraints.BOTH);

		// line 2 Palette (Coordinates, or...)
		panelCenter.addComponent(getPnlPaletteView(), 0, 1, 7, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH);
		
		// line 3 Threshold
		panelCenter.addComponent(getLblThreshold(), 0, 2,GridBagConstraints.EAST);
		// Threshold row fills all seven columns in order: min label, min field, min unit, max
		// label, max field, max unit.
		panelCenter.addComponent(getLblMin(), 1, 2, 1,1, GridBagConstraints.EAST);
		panelCenter.addComponent(getFtfMin(), 2, 2,1,1,GridBagConstraints.CENTER, GridBagConstraints.BOTH);
		panelCenter.addComponent(getLblMinUnit(), 3, 2, GridBagConstraints.WEST);
		panelCenter.addComponent(getLblMax(), 4, 2, GridBagConstraints.EAST);
		panelCenter.addComponent(getFtfMax(), 5, 2,1,1, GridBagConstraints.CENTER, GridBagConstraints.BOTH);
		panelCenter.addComponent(getLblMaxUnit(), 6, 2, GridBagConstraints.WEST);
		
		// line 4 Reset / Save 
		panelCenter.addComponent(getBtnResetToDefault(), 2, 3,3,1, GridBagConstraints.CENTER, GridBagConstraints.BOTH);
		panelCenter.addComponent(getBtnSaveAsDefault(), 2, 4,3,1, GridBagConstraints.CENTER, GridBagConstraints.BOTH);

		//line 5 Apply to
		panelCenter.addComponent(getLblApplyTo(), 0, 5, GridBagConstraints.EAST);
		panelCenter.addComponent(getCbbApplyTo(), 2, 5,3,1, GridBagConstraints.CENTER, GridBagConstraints.BOTH);

		// line 6 Overlay Color
		panelCenter.addComponent(getOverlayColorParameter().getLblField(), 0, 6,2,1,GridBagConstraints.CENTER, GridBagConstraints.BOTH);
		panelCenter.addComponent(getOverlayColorParameter().getMainComponent(), 2, 6,3,1,GridBagConstraints.CENTER, GridBagConstraints.BOTH);
	}

	@Override
	public void initIHM() {
		// The superclass setup runs first, then this dialog's rows are added to its content panel.
		super.initIHM();
		initComponents();
	}
	
	/**
	 * Each call adds one 250 x 250 page to the paged pane, holding the image and a radio button
	 * keyed by the colour map.
	 */
	public void addPalette(final ColorMap colorMap, final BufferedImage imgPalette) {
		final int width = 250;
		final int height = 250;
        final UiViewPalette uiViewPalette = new UiViewPalette(getBGPalettes(), imgPalette, colorMap);
    	uiViewPalette.setSize(width, height);
    	uiViewPalette.setEnabled(true);
        pageLayeredPanePalettes.addPage(uiViewPalette);
    }

    public ImpactButtonGroup getBGPalettes() {
        if (bgPalettes == null) {
            // The button group is built around the page pane.
            bgPalettes = UiFactory.createImpactPageLayoutButtonGroup(getPageLayeredPanePalettes());
            bgPalettes.setEnabled(true);
        }
        return bgPalettes;
    }

    private JPageLayeredPane getPageLayeredPanePalettes() {
        if (pageLayeredPanePalettes == null) {
            pageLayeredPanePalettes = UiPanelFactoryUtils.createPageLayeredPane(3);
            pageLayeredPanePalettes.setNbPagesScrolled(3);
            pageLayeredPanePalettes.setEnabled(true);
        }
        return pageLayeredPanePalettes;
    }
    
    public JLabel getLblThreshold() {
		if (lblThreshold == null) {
			// Threshold
			lblThreshold = UiLabelFactory.createLabelParametreBold(new LocalizedString(bundle, LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_THRESHOLD));
			// Trailing alignment keeps each label against the field to its right.
			lblThreshold.setHorizontalAlignment(SwingConstants.TRAILING);
		}
		return lblThreshold;
	}

	public ImpactLabel getLblMax() {
		if (lblMax == null) {
			// MAX
			lblMax = UiLabelFactory.createLabelData(new LocalizedString(bundle, LocalizedResources.Specific.Analysis.Rapport.Generation.Indications.LBL_MAX));
			lblMax.setHorizontalAlignment(SwingConstants.TRAILING);
		}
		return lblMax;
	}
	public ImpactLabel getLblMin() {
		if (lblMin == null) {
			// MIN
			lblMin = UiLabelFactory.createLabelData(new LocalizedString(bundle, LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.Options.LBL_RESOLUTION_MIN));
			lblMin.setHorizontalAlignment(SwingConstants.TRAILING);
		}
		return lblMin;
	}
	
	public ImpactUnitLabel getLblMaxUnit() {
		if (lblMaxUnit == null) {
			// Min and max each get their own unit label instance, since a component can have only
			// one parent; both accept the same five units.
			lblMaxUnit = new ImpactUnitLabel(EnumUnit.PERCENT, EnumUnit.DECIBEL, EnumUnit.MILIMETER, EnumUnit.INCH, EnumUnit.MICROSECONDS);
		}
		return lblMaxUnit;
	}

	public ImpactUnitLabel getLblMinUnit() {
		if (lblMinUnit == null) {
			lblMinUnit = new ImpactUnitLabel(EnumUnit.PERCENT, EnumUnit.DECIBEL, EnumUnit.MILIMETER, EnumUnit.INCH, EnumUnit.MICROSECONDS);
		}
		return lblMinUnit;
	}

	public NumberImpactTextField<Double> getFtfMax() {
		if (ftfMax == null) {
			ftfMax = UiFactory.createDoubleTextField();
		}
		return ftfMax;
	}

	public NumberImpactTextField<Double> getFtfMin() {
		if (ftfMin == null) {
			// Min and max use separate text fields from the same factory.
			ftfMin = UiFactory.createDoubleTextField();
		}
		return ftfMin;
	}

	public JShapedButton getBtnResetToDefault() {
		if (btnResetToDefault == null) {
			//LBL_RESET_TO_DEFAULT
			btnResetToDefault = UiButtonFactory.createImpactButton(new LocalizedString(bundle, LocalizedResources.General.Palette.LBL_RESET_TO_DEFAULT));
		}
		return btnResetToDefault;
	}

	public JShapedButton getBtnSaveAsDefault() {
		if (btnSaveAsDefault == null) {
			//LBL_SAVE_AS_DEFAULT
			btnSaveAsDefault = UiButtonFactory.createImpactButton(new LocalizedString(bundle, LocalizedResources.General.Palette.LBL_SAVE_AS_DEFAULT));
		}
		return btnSaveAsDefault;
	}

	public void setVisibleThreshold(boolean visibleThreshold) {
		// Hides or shows all seven components of the threshold row together.
		this.visibleThreshold = visibleThreshold;
		getLblThreshold().setVisible(visibleThreshold);
		getLblMin().setVisible(visibleThreshold);
		getFtfMin().setVisible(visibleThreshold);
		getLblMinUnit().setVisible(visibleThreshold);
		getLblMax().setVisible(visibleThreshold);
		getFtfMax().setVisible(visibleThreshold);
		getLblMaxUnit().setVisible(visibleThreshold);
	}

	public boolean isVisibleThreshold() {
		return visibleThreshold;
	}
	
	public void setVisibleSaveReset(boolean visibleSaveReset) {
		// Both default buttons are toggled together.
		this.visibleSaveReset = visibleSaveReset;
		getBtnResetToDefault().setVisible(visibleSaveReset);
		getBtnSaveAsDefault().setVisible(visibleSaveReset);
	}

	public boolean isVisibleSaveReset() {
		return visibleSaveReset;
	}

	public ImpactLabel getLblApplyTo() {
		if (lblApplyTo == null) {
			// LBL_APPLY_TO
			lblApplyTo = UiLabelFactory.createLabelParametreBold(new LocalizedString(bundle, LocalizedResources.General.Palette.LBL_APPLY_TO));
			lblApplyTo.setHorizontalAlignment(SwingConstants.TRAILING);
		}
		return lblApplyTo;
	}
	
	
	public ImpactComboBox<EnumApplyPaletteCbb> getCbbApplyTo() {
		if (cbbApplyTo == null) {
			cbbApplyTo = UiFactory.createComboBox(new DefaultComboBoxModelRenderer());
			// The model lists all three constants whatever their active flag. DefaultComboBoxModel
			// selects the first item, so AllSalvoes starts selected.
			cbbApplyTo.setModel(new DefaultComboBoxModel<>(EnumApplyPaletteCbb.values()));
		}
		return cbbApplyTo;
	}

	public void setVisibleApplyTo(boolean visibleApplyTo) {
		this.visibleApplyTo = visibleApplyTo;
		// The label and the combo are toggled together so the row never shows one without the
		// other.
		getLblApplyTo().setVisible(visibleApplyTo);
		getCbbApplyTo().setVisible(visibleApplyTo);
	}

	public boolean isVisibleApplyTo() {
		return visibleApplyTo;
	}
}
