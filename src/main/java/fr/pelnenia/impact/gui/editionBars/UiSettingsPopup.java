/*
 * Builds the auto sizing settings popup: a header row with a label, a lamp button and a sizing
 * type combobox, and below it a card panel holding three criteria panels, one per sizing type. The
 * constructor only passes the title; the widgets are laid out when initIHM runs, which first calls
 * the superclass setup and then initComponents. Each widget and panel is created lazily by its
 * getter on first call and cached in a field, so the layout code and outside callers share one
 * instance. setMode records the chosen type and shows only the matching panel. The popup reads no
 * field values itself; callers reach the fields, labels and buttons through the public getters.
 */
package fr.pelnenia.impact.gui.editionBars;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.LangUtils;
import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.core.swing.combobox.ImpactComboBox;
import fr.pelnenia.impact.core.swing.label.ImpactLabel;
import fr.pelnenia.impact.core.swing.label.ImpactUnitLabel;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.core.swing.textField.NumberImpactTextField;
import fr.pelnenia.impact.gui.tools.EmptyImpactPopupCancelValid;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.swing.combobox.EnumImpactComboBox;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.CardPanel;
import fr.pelnenia.impact.swing.renderer.ImpactComboBoxCellRenderer;
import fr.pelnenia.impact.uimodel.EnumTypeSizing;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.m2m.resources.ILocalizedString;
import fr.m2m.resources.LocalizedString;
import fr.m2m.resources.LocalizedStringConstant;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

// Auto sizing settings popup: a sizing type combobox on top and one card of criteria per sizing type
public final class UiSettingsPopup extends EmptyImpactPopupCancelValid {

	/**
	 * Lists every EnumTypeSizing constant; created by getTypeSizingComboBox with a renderer that
	 * shows a special label for the reference amplitude entry.
	 */
	private ImpactComboBox<EnumTypeSizing> typeSizingComboBox;
	/**
	 * Holds the three criteria panels, each registered under its EnumTypeSizing key in
	 * initComponents.
	 */
	private CardPanel<EnumTypeSizing> cardPanel;
	/**
	 * Spatial and depth criteria inputs of the amplitude max panel, placed in rows 0 and 1 of that
	 * panel.
	 */
	private NumberImpactTextField<Double> txtCriteriaSpatial;
	private NumberImpactTextField<Double> txtCriteriaDepth;

	/**
	 * Same two criteria for the reference amplitude panel; kept as separate instances because a
	 * Swing component can sit in only one parent.
	 */
	private NumberImpactTextField<Double> txtCriteriaRefSpatial;
	private NumberImpactTextField<Double> txtCriteriaRefDepth;
	/**
	 * Labels in the fourth column of the reference amplitude panel, beside the spatial and depth
	 * inputs; nothing in this class sets their text.
	 */
	private ImpactLabel fshLabelSpacial;
	private ImpactLabel fshLabelDepth;

	/**
	 * Detection thickness input and its companion label, on row 0 of the wall thickness panel.
	 */
	private NumberImpactTextField<Double> txtCriteriaDetectionThickness;
	private ImpactLabel wtLabelDetectionThickness;

	/**
	 * Sizing thickness input and its companion label, on row 1 of the wall thickness panel.
	 */
	private NumberImpactTextField<Double> txtCriteriaSizingThickness;
	private ImpactLabel wtLabelSizingThickness;
	

	/**
	 * Millimeter/inch unit labels beside the two thickness inputs; one per row because a component
	 * cannot be added to two positions.
	 */
	private ImpactUnitLabel detectionThicknessUnitLabel;
	private ImpactUnitLabel sizingThicknessUnitLabel;
	/**
	 * Lamp button in the header row, between the label and the combobox.
	 */
	private JShapedButton lampButton;
	/**
	 * Icon button on row 0 and text button on row 1 of the wall thickness panel, in its last
	 * column.
	 */
	private JButton btnSetting;
	private JButton btnInit;
	/**
	 * Secondary popup, created on first request by getAdvancedSizingSettingsPopup; this class only
	 * creates and caches it.
	 */
	private UiAdvancedSizingSettingsPopup advancedSizingSettingsPopup;

	/**
	 * Last value passed to setMode; stays null until setMode is first called.
	 */
	private EnumTypeSizing mode;

	/**
	 * Lazily built criteria panels, one per sizing type; null until their getter runs.
	 */
	private JPanel panelAmpmax;

	private JPanel panelAmpRef;

	private JPanel panelWallThickness;

	/**
	 * Only sets the localized title and passes -1 to the superclass; no child component is built
	 * until initIHM.
	 */
	public UiSettingsPopup() {
		super(
			new LocalizedString(
				ResourceService.getDefault().getBundle(),
				LocalizedResources.General.PopUp.Sizing.LBL_AUTO_SIZING_POPUP
			),
			-1
		);
		
	}
	
	/**
	 * Shows exactly one of the three criteria panels by visibility, hiding the other two. It
	 * neither changes the combobox selection nor switches the card panel by key. Because the panel
	 * getters build lazily, it works even before initIHM has laid them out.
	 */
	public void setMode(final EnumTypeSizing editionMode) {

		// Assigned before the switch, so an unsupported value is still stored when the default
		// branch throws.
		this.mode = editionMode;
		
		// A null argument makes this switch on an enum throw a NullPointerException before any
		// panel changes.
		switch (editionMode) {
			
			case AMPLITUDE_MAX: {
				getPanelAmpMax().setVisible(true);
				getPanelAmpRef().setVisible(false);
				getPanelWallThickness().setVisible(false);
				break;
			}
			case AMPLITUDE_REF:{
				getPanelAmpMax().setVisible(false);
				getPanelAmpRef().setVisible(true);
				getPanelWallThickness().setVisible(false);
				break;
			}
			case DEPTH:{
				getPanelAmpMax().setVisible(false);
				getPanelAmpRef().setVisible(false);
				getPanelWallThickness().setVisible(true);
				break;
			}
			// Reached for any EnumTypeSizing constant other than the three handled above, leaving
			// all panels as they were.
			default:{
				throw new UnsupportedOperationException();
			}
		}
	}
	
	

	/**
	 * Returns null if setMode has never been called.
	 */
	public EnumTypeSizing getMode() {
		return this.mode;
	}

	@Override
	public void initIHM () {
		// initComponents fills the content panel, so the superclass setup runs first.
		super.initIHM();
		initComponents();
	}
	
	/**
	 * Fixes the popup width at 470, puts the header row in the NORTH slot and the card panel in
	 * CENTER, then registers the three criteria panels as cards.
	 */
	private void initComponents() {

		this.setFixedWidth(470);
		// With the 470 fixed width and 12 on each side, 446 remain for the header row and the
		// cards.
		this.getContentPanel().setBorder(new EmptyBorder(12, 12, 12, 12));
		this.getContentPanel().setLayout(new BorderLayout());

		final ImpactLabel label = UiLabelFactory.createLabelParametreBold(
			new LocalizedString(
				ResourceService.getDefault().getBundle(),
				LocalizedResources.General.PopUp.Sizing.LBL_SIZING_BASED
			)
		);
		// The 150 preferred width matches the 150 width of column 0 below, so the label and the
		// column line up.
		label.setPreferredSize(new Dimension(150, 40));

		final JPanel listPanel = UiPanelFactoryUtils.createNonOpaquePanel();
		final GridBagLayout gbl_listPanel = new GridBagLayout();
		// Three columns: label (150), lamp button (preferred width), combobox; only column 2 has
		// weight 1.0, so it takes all remaining width, and fill BOTH on the combobox stretches it
		// across.
		gbl_listPanel.columnWidths = new int[] { 150, 0, 0 };
		gbl_listPanel.rowHeights = new int[] { 0 };
		gbl_listPanel.columnWeights = new double[] { 0.0, 0.0, 1.0 };
		gbl_listPanel.rowWeights = new double[] { 1.0 };
		listPanel.setLayout(gbl_listPanel);

		final GridBagConstraints gbc_1 = new GridBagConstraints();
		gbc_1.insets = new Insets(0, 0, 5, 5);
		gbc_1.anchor = GridBagConstraints.WEST;
		gbc_1.gridx = 0;
		gbc_1.gridy = 0;
		// Anchored WEST so the label stays left-aligned inside its 150 wide cell.
		listPanel.add(label, gbc_1);

		final GridBagConstraints gbc_2 = new GridBagConstraints();
		gbc_2.insets = new Insets(0, 0, 5, 0);
		gbc_2.gridx = 1;
		gbc_2.gridy = 0;
		listPanel.add(getLampButton(), gbc_2);

		final GridBagConstraints gbc_3 = new GridBagConstraints();
		gbc_3.insets = new Insets(0, 0, 5, 0);
		gbc_3.fill = GridBagConstraints.BOTH;
		gbc_3.gridx = 2;
		gbc_3.gridy = 0;
		// Right inset 0 because this is the last column; bottom inset 5 separates the header from
		// the cards.
		listPanel.add(getTypeSizingComboBox(), gbc_3);

		this.getContentPanel().add(listPanel, BorderLayout.NORTH);
		this.getContentPanel().add(getCardPanel(), BorderLayout.CENTER);

		// Each card is keyed by the sizing type it configures, so the card panel can be switched
		// with the combobox value.
		this.getCardPanel().add(getPanelAmpMax(), EnumTypeSizing.AMPLITUDE_MAX);
		this.getCardPanel().add(getPanelAmpRef(), EnumTypeSizing.AMPLITUDE_REF);
		this.getCardPanel().add(getPanelWallThickness(), EnumTypeSizing.DEPTH);
		
		}

	/**
	 * Builds a two row grid, spatial criterion on row 0 and depth criterion on row 1, each row
	 * holding a right-aligned caption, a stretched input and a left-aligned unit caption. Column 0
	 * is 150 wide like the header label, column 1 at least 80 for the inputs, and column 2 with
	 * weight 1.0 absorbs leftover width.
	 */
	private JPanel getPanelAmpMax() {

		if (this.panelAmpmax == null) {

			this.panelAmpmax = UiPanelFactoryUtils.createNonOpaquePanel();
			final GridBagLayout gbl_panelAmpmax = new GridBagLayout();
			gbl_panelAmpmax.columnWidths = new int[] { 150, 80, 0 };
			gbl_panelAmpmax.rowHeights = new int[] { 40, 40 };
			gbl_panelAmpmax.columnWeights = new double[] { 0.0, 0.0, 1.0 };
			gbl_panelAmpmax.rowWeights = new double[] { 1.0, 1.0 };

			this.panelAmpmax.setLayout(gbl_panelAmpmax);

			final GridBagConstraints gbc_3 = new GridBagConstraints();
			// Right inset 10 keeps the caption, anchored EAST, clear of the input in column 1.
			gbc_3.insets = new Insets(0, 0, 5, 10);
			gbc_3.anchor = GridBagConstraints.EAST;
			gbc_3.gridx = 0;
			gbc_3.gridy = 0;
			panelAmpmax.add(
				UiLabelFactory.createLabelParametre(
					new LocalizedString(
						ResourceService.getDefault().getBundle(),
						LocalizedResources.General.PopUp.Sizing.LBL_SIZING_CRITERIA_SPATIAL
					)
				),
				gbc_3
			);

			final GridBagConstraints gbc_4 = new GridBagConstraints();
			gbc_4.insets = new Insets(0, 0, 5, 5);
			// Fill BOTH makes the input occupy its whole 80 wide, 40 high cell.
			gbc_4.fill = GridBagConstraints.BOTH;
			gbc_4.gridx = 1;
			gbc_4.gridy = 0;
			panelAmpmax.add(this.getTxtCriteriaSpatial(), gbc_4);

			final GridBagConstraints gbc_5 = new GridBagConstraints();
			gbc_5.insets = new Insets(0, 0, 5, 0);
			gbc_5.anchor = GridBagConstraints.WEST;
			gbc_5.gridx = 2;
			gbc_5.gridy = 0;
			panelAmpmax.add(
				UiLabelFactory.createLabelParametre(
					new LocalizedString(
						ResourceService.getDefault().getBundle(),
						LocalizedResources.General.PopUp.Sizing.LBL_SIZING_UNIT_SPATIAL
					)
				),
				gbc_5
			);

			final GridBagConstraints gbc_6 = new GridBagConstraints();
			gbc_6.insets = new Insets(0, 0, 5, 10);
			gbc_6.anchor = GridBagConstraints.EAST;
			gbc_6.gridx = 0;
			gbc_6.gridy = 1;
			panelAmpmax.add(
				UiLabelFactory.createLabelParametre(
					new LocalizedString(
						ResourceService.getDefault().getBundle(),
						LocalizedResources.General.PopUp.Sizing.LBL_SIZING_CRITERIA_DEPTH
					)
				),
				gbc_6
			);

			final GridBagConstraints gbc_7 = new GridBagConstraints();
			gbc_7.insets = new Insets(0, 0, 5, 5);
			gbc_7.fill = GridBagConstraints.BOTH;
			gbc_7.gridx = 1;
			gbc_7.gridy = 1;
			panelAmpmax.add(this.getTxtCriteriaDepth(), gbc_7);

			final GridBagConstraints gbc_8 = new GridBagConstraints();
			gbc_8.insets = new Insets(0, 0, 5, 0);
			gbc_8.anchor = GridBagConstraints.WEST;
			gbc_8.gridx = 2;
			gbc_8.gridy = 1;
			panelAmpmax.add(
				UiLabelFactory.createLabelParametre(
					new LocalizedString(
						ResourceService.getDefault().getBundle(),
						LocalizedResources.General.PopUp.Sizing.LBL_SIZING_UNIT_DEPTH
					)
				),
				gbc_8
			);
		}
		return this.panelAmpmax;
	}

	/**
	 * Same two rows as the amplitude max panel, plus a fourth column holding the spatial and depth
	 * companion labels. Here column 3 carries the 1.0 weight, and the unit captions in column 2
	 * are centered instead of left-aligned.
	 */
	private JPanel getPanelAmpRef() {

		if (this.panelAmpRef == null) {

			this.panelAmpRef = UiPanelFactoryUtils.createNonOpaquePanel();
			final GridBagLayout gbl_panelAmpmax = new GridBagLayout();
			gbl_panelAmpmax.columnWidths = new int[] { 150, 80, 0, 0 };
			gbl_panelAmpmax.rowHeights = new int[] { 40, 40 };
			gbl_panelAmpmax.columnWeights = new double[] { 0.0, 0.0, 0.0, 1.0 };
			gbl_panelAmpmax.rowWeights = new double[] { 1.0, 1.0 };

			this.panelAmpRef.setLayout(gbl_panelAmpmax);

			final GridBagConstraints gbc_3 = new GridBagConstraints();
			gbc_3.insets = new Insets(0, 0, 5, 10);
			gbc_3.anchor = GridBagConstraints.EAST;
			gbc_3.gridx = 0;
			gbc_3.gridy = 0;
			panelAmpRef.add(
				UiLabelFactory.createLabelParametre(
					new LocalizedString(
						ResourceService.getDefault().getBundle(),
						LocalizedResources.General.PopUp.Sizing.LBL_SIZING_CRITERIA_SPATIAL
					)
				),
				gbc_3
			);

			final GridBagConstraints gbc_4 = new GridBagConstraints();
			gbc_4.insets = new Insets(0, 0, 5, 5);
			gbc_4.fill = GridBagConstraints.BOTH;
			gbc_4.gridx = 1;
			gbc_4.gridy = 0;
			panelAmpRef.add(this.getTxtCriteriaRefSpatial(), gbc_4);

			final GridBagConstraints gbc_5 = new GridBagConstraints();
			gbc_5.insets = new Insets(0, 0, 5, 5);
			gbc_5.anchor = GridBagConstraints.CENTER;
			gbc_5.gridx = 2;
			gbc_5.gridy = 0;
			panelAmpRef.add(
				UiLabelFactory.createLabelParametre(
					new LocalizedString(
						ResourceService.getDefault().getBundle(),
						LocalizedResources.General.PopUp.Sizing.LBL_SIZING_UNIT_SPATIAL
					)
				),
				gbc_5
			);

			final GridBagConstraints gbc_6 = new GridBagConstraints();
			gbc_6.insets = new Insets(0, 0, 5, 0);
			gbc_6.gridx = 3;
			gbc_6.gridy = 0;
			// Default constraints center the companion label within the stretching last column.
			panelAmpRef.add(this.getFshLabelSpatial(), gbc_6);

			final GridBagConstraints gbc_7 = new GridBagConstraints();
			gbc_7.insets = new Insets(0, 0, 5, 10);
			gbc_7.anchor = GridBagConstraints.EAST;
			gbc_7.gridx = 0;
			gbc_7.gridy = 1;
			panelAmpRef.add(
				UiLabelFactory.createLabelParametre(
					new LocalizedString(
						ResourceService.getDefault().getBundle(),
						LocalizedResources.General.PopUp.Sizing.LBL_SIZING_CRITERIA_DEPTH
					)
				),
				gbc_7
			);

			final GridBagConstraints gbc_8 = new GridBagConstraints();
			gbc_8.insets = new Insets(0, 0, 5, 5);
			gbc_8.fill = GridBagConstraints.BOTH;
			gbc_8.gridx = 1;
			gbc_8.gridy = 1;
			panelAmpRef.add(this.getTxtCriteriaRefDepth(), gbc_8);

			final GridBagConstraints gbc_9 = new GridBagConstraints();
			gbc_9.insets = new Insets(0, 0, 5, 5);
			gbc_9.anchor = GridBagConstraints.CENTER;
			gbc_9.gridx = 2;
			gbc_9.gridy = 1;
			panelAmpRef.add(
				UiLabelFactory.createLabelParametre(
					new LocalizedString(
						ResourceService.getDefault().getBundle(),
						LocalizedResources.General.PopUp.Sizing.LBL_SIZING_UNIT_DEPTH
					)
				),
				gbc_9
			);

			final GridBagConstraints gbc_10 = new GridBagConstraints();
			gbc_10.insets = new Insets(0, 0, 5, 0);
			gbc_10.gridx = 3;
			gbc_10.gridy = 1;
			panelAmpRef.add(this.getFshLabelDepth(), gbc_10);
		}
		return this.panelAmpRef;

	}

	/**
	 * Two rows for detection and sizing thickness, in five columns: caption, input, mm/inch unit
	 * label, companion label, and a button column. Column 3 has weight 1.0, so the buttons in
	 * column 4 are pushed to the right edge.
	 */
	private JPanel getPanelWallThickness() {

		if (this.panelWallThickness == null) {

			this.panelWallThickness = UiPanelFactoryUtils.createNonOpaquePanel();
			final GridBagLayout gbl_panelWallThickness = new GridBagLayout();
			gbl_panelWallThickness.columnWidths = new int[] { 150, 80, 0, 0, 0 };
			gbl_panelWallThickness.rowHeights = new int[] { 40, 40 };
			gbl_panelWallThickness.columnWeights = new double[] { 0.0, 0.0, 0.0, 1.0, 0.0 };
			gbl_panelWallThickness.rowWeights = new double[] { 1.0, 1.0 };

			this.panelWallThickness.setLayout(gbl_panelWallThickness);

			final GridBagConstraints gbc_3 = new GridBagConstraints();
			gbc_3.insets = new Insets(0, 0, 5, 10);
			gbc_3.anchor = GridBagConstraints.EAST;
			gbc_3.gridx = 0;
			gbc_3.gridy = 0;
			panelWallThickness.add(
				UiLabelFactory.createLabelParametre(
					new LocalizedString(
						ResourceService.getDefault().getBundle(),
						LocalizedResources.General.PopUp.Sizing.LBL_SIZING_DETECTION_THICKNESS
					)
				),
				gbc_3
			);

			final GridBagConstraints gbc_4 = new GridBagConstraints();
			gbc_4.insets = new Insets(0, 0, 5, 5);
			gbc_4.fill = GridBagConstraints.BOTH;
			gbc_4.gridx = 1;
			gbc_4.gridy = 0;
			panelWallThickness.add(this.getTxtDetectionThickness(), gbc_4);

			final GridBagConstraints gbc_5 = new GridBagConstraints();
			gbc_5.insets = new Insets(0, 0, 5, 5);
			gbc_5.anchor = GridBagConstraints.WEST;
			gbc_5.gridx = 2;
			gbc_5.gridy = 0;
			panelWallThickness.add(this.getWTUnitLabelDetectionThickness(), gbc_5);

			final GridBagConstraints gbc_6 = new GridBagConstraints();
			gbc_6.insets = new Insets(0, 0, 5, 5);
			gbc_6.anchor = GridBagConstraints.CENTER;
			gbc_6.gridx = 3;
			gbc_6.gridy = 0;
			panelWallThickness.add(this.getWTLabelDetectionThickness(), gbc_6);
			
			final GridBagConstraints gbc_setting = new GridBagConstraints();
			// Zero insets, unlike the other cells, so the button hugs the panel's right edge.
			gbc_setting.insets = new Insets(0, 0, 0, 0);
			gbc_setting.anchor = GridBagConstraints.EAST;
			gbc_setting.gridx = 4;
			gbc_setting.gridy = 0;
			// The settings button on row 0 and the init button on row 1 share column 4, which
			// takes the width of the wider one.
			panelWallThickness.add(this.getBtnSetting(), gbc_setting);

			final GridBagConstraints gbc_7 = new GridBagConstraints();
			gbc_7.insets = new Insets(0, 0, 5, 10);
			gbc_7.anchor = GridBagConstraints.EAST;
			gbc_7.gridx = 0;
			gbc_7.gridy = 1;
			panelWallThickness.add(
				UiLabelFactory.createLabelParametre(
					new LocalizedString(
						ResourceService.getDefault().getBundle(),
						LocalizedResources.General.PopUp.Sizing.LBL_SIZING_SIZING_THICKNESS
					)
				),
				gbc_7
			);

			final GridBagConstraints gbc_8 = new GridBagConstraints();
			gbc_8.insets = new Insets(0, 0, 5, 5);
			gbc_8.fill = GridBagConstraints.BOTH;
			gbc_8.gridx = 1;
			gbc_8.gridy = 1;
			panelWallThickness.add(this.getTxtSizingThickness(), gbc_8);

			final GridBagConstraints gbc_9 = new GridBagConstraints();
			gbc_9.insets = new Insets(0, 0, 5, 0);
			gbc_9.anchor = GridBagConstraints.WEST;
			gbc_9.gridx = 2;
			gbc_9.gridy = 1;
			panelWallThickness.add(this.getWTUnitLabelSizingThickness(), gbc_9);

			final GridBagConstraints gbc_10 = new GridBagConstraints();
			gbc_10.insets = new Insets(0, 0, 5, 5);
			gbc_10.anchor = GridBagConstraints.CENTER;
			gbc_10.gridx = 3;
			gbc_10.gridy = 1;
			panelWallThickness.add(this.getWTLabelSizingThickness(), gbc_10);
			
			final GridBagConstraints gbc_init = new GridBagConstraints();
			gbc_init.insets = new Insets(0, 0, 0, 0);
			gbc_init.anchor = GridBagConstraints.EAST;
			gbc_init.gridx = 4;
			gbc_init.gridy = 1;
			panelWallThickness.add(this.getBtnInit(), gbc_init);

		}

		return this.panelWallThickness;

	}

	/**
	 * Returns the cached spatial companion label, creating it on the first call.
	 */
	public ImpactLabel getFshLabelSpatial(){
		
		if (this.fshLabelSpacial == null) {
			this.fshLabelSpacial = UiLabelFactory.createClassicLabel();
		}
		
		return this.fshLabelSpacial;
	}

	/**
	 * Returns the cached detection thickness companion label, creating it on the first call.
	 */
	public ImpactLabel getWTLabelDetectionThickness(){
		
		if (this.wtLabelDetectionThickness == null) {
			this.wtLabelDetectionThickness = UiLabelFactory.createClassicLabel();
		}
		
		return this.wtLabelDetectionThickness;
	}

	/**
	 * Returns the cached icon button, creating it on the first call; nothing in this class
	 * attaches an action to it.
	 */
	public JButton getBtnSetting(){
		
		if (this.btnSetting == null) {
			this.btnSetting = UiButtonFactory.createImpactButtonIcon("optionsButton.png");
			// Height 40 matches the 40 row height of the wall thickness grid.
			this.btnSetting.setPreferredSize(new Dimension(75, 40));
		}
		
		return this.btnSetting;
	}
	
	/**
	 * Returns the cached text button, creating it on the first call; its caption uses a resource
	 * key from the probe interior configuration group, and nothing here attaches an action to it.
	 */
	public JButton getBtnInit(){
		
		if (this.btnInit == null) {
			this.btnInit = UiButtonFactory.createImpactButton(
				new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Probe.Interior.Configuration.BTN_INIT)
			);
			// Same 75 by 40 as the settings button, so both buttons line up in column 4.
			this.btnInit.setPreferredSize(new Dimension(75, 40));
		}
		
		return this.btnInit;
	}

	/**
	 * Returns the cached depth companion label, creating it on the first call.
	 */
	public ImpactLabel getFshLabelDepth(){
		
		if (this.fshLabelDepth == null) {
			this.fshLabelDepth = UiLabelFactory.createClassicLabel();
		}
		
		return this.fshLabelDepth;
	}

	
	/**
	 * Returns the cached sizing thickness companion label, creating it on the first call.
	 */
	public ImpactLabel getWTLabelSizingThickness(){
		
		if (this.wtLabelSizingThickness == null) {
			this.wtLabelSizingThickness = UiLabelFactory.createClassicLabel();
		}
		
		return this.wtLabelSizingThickness;
	}
	
	/**
	 * Unit label built with millimeter and inch as its two units; a separate instance from the
	 * sizing one.
	 */
	public ImpactUnitLabel getWTUnitLabelDetectionThickness() {
		
		if (this.detectionThicknessUnitLabel == null) {
			this.detectionThicknessUnitLabel = 
					new ImpactUnitLabel(EnumUnit.MILIMETER, EnumUnit.INCH);
		}
		
		return this.detectionThicknessUnitLabel;
			
	}
	
	/**
	 * Second mm/inch unit label for the sizing thickness row.
	 */
	public ImpactUnitLabel getWTUnitLabelSizingThickness() {
		
		if (this.sizingThicknessUnitLabel == null) {
			this.sizingThicknessUnitLabel = 
					new ImpactUnitLabel(EnumUnit.MILIMETER, EnumUnit.INCH);
		}
		
		return this.sizingThicknessUnitLabel;
			
	}

	/**
	 * Each criteria getter creates a centered, editable double field once and then returns the
	 * same instance.
	 */
	public NumberImpactTextField<Double> getTxtCriteriaSpatial(){
		
		if (this.txtCriteriaSpatial == null) {
			this.txtCriteriaSpatial = UiFactory.createDoubleTextField();
			this.txtCriteriaSpatial.setHorizontalAlignment(JTextField.CENTER);
			this.txtCriteriaSpatial.setEditable(true);
		}
		
		return this.txtCriteriaSpatial;
	}
	
	public NumberImpactTextField<Double> getTxtCriteriaDepth(){
		
		if (this.txtCriteriaDepth == null) {
			this.txtCriteriaDepth = UiFactory.createDoubleTextField();
			this.txtCriteriaDepth.setHorizontalAlignment(JTextField.CENTER);
			this.txtCriteriaDepth.setEditable(true);
		}
		
		return this.txtCriteriaDepth;
	}

	public NumberImpactTextField<Double> getTxtCriteriaRefSpatial(){
		
		if (this.txtCriteriaRefSpatial == null) {
			this.txtCriteriaRefSpatial = UiFactory.createDoubleTextField();
			this.txtCriteriaRefSpatial.setHorizontalAlignment(JTextField.CENTER);
			this.txtCriteriaRefSpatial.setEditable(true);
		}
		
		return this.txtCriteriaRefSpatial;
	}

	/**
	 * Built with the pattern "0.##", while the four criteria fields use the factory default
	 * format.
	 */
	public NumberImpactTextField<Double> getTxtDetectionThickness(){
		
		if (this.txtCriteriaDetectionThickness == null) {
			this.txtCriteriaDetectionThickness = UiFactory.createDoubleTextField("0.##");
			this.txtCriteriaDetectionThickness.setHorizontalAlignment(JTextField.CENTER);
			this.txtCriteriaDetectionThickness.setEditable(true);
		}
		
		return this.txtCriteriaDetectionThickness;
	}

	public NumberImpactTextField<Double> getTxtCriteriaRefDepth(){
		
		if (this.txtCriteriaRefDepth == null) {
			this.txtCriteriaRefDepth = UiFactory.createDoubleTextField();
			this.txtCriteriaRefDepth.setHorizontalAlignment(JTextField.CENTER);
			this.txtCriteriaRefDepth.setEditable(true);
		}
		
		return this.txtCriteriaRefDepth;
	}

	public NumberImpactTextField<Double> getTxtSizingThickness(){
		
		if (this.txtCriteriaSizingThickness == null) {
			// Uses the same "0.##" pattern as the detection thickness field.
			this.txtCriteriaSizingThickness = UiFactory.createDoubleTextField("0.##");
			this.txtCriteriaSizingThickness.setHorizontalAlignment(JTextField.CENTER);
			this.txtCriteriaSizingThickness.setEditable(true);
		}
		
		return this.txtCriteriaSizingThickness;
	}
	
	/**
	 * Non-opaque so the popup background shows through around the cards.
	 */
	public CardPanel<EnumTypeSizing> getCardPanel() {
		if (this.cardPanel==null){
			this.cardPanel = new CardPanel<EnumTypeSizing>();
			this.cardPanel.setOpaque(false);
		}
		return this.cardPanel;
	}

	/**
	 * Builds the combobox from the constants of EnumTypeSizing and the resource bundle, then
	 * replaces its renderer so each entry's text is resolved from the bundle key of its constant.
	 */
	public ImpactComboBox<EnumTypeSizing> getTypeSizingComboBox() {
		if (this.typeSizingComboBox == null) {
			this.typeSizingComboBox = new EnumImpactComboBox<EnumTypeSizing>(
					EnumTypeSizing.class,
					ResourceService.getDefault().getBundle()
					);
			this.typeSizingComboBox.setRenderer(
					new ImpactComboBoxCellRenderer<EnumTypeSizing>() {
						@Override
						protected ILocalizedString getTextForLabel(EnumTypeSizing value) {
							// Only the reference amplitude entry gets the extra text; every other
							// entry is shown as a localized string for its key.
							if (value == EnumTypeSizing.AMPLITUDE_REF) {
								// the reference amplitude entry shows the gain threshold preference in percent
								String txt = ResourceService.getDefault().getBundle().getString(LangUtils.getBundleKey(value));
								// The preference is read each time the renderer asks for this
								// entry's text, so a changed threshold appears on the next
								// repaint; for example, bundle text "Ref" with a stored value of
								// 50 gives "Ref (50%)".
								return new LocalizedStringConstant(txt + " (" + DefaultContext.getGlobalContext().getPreferencesNode().getSeuilGainNode().getValue() + "%)");
							} else {
								return new LocalizedString(
										ResourceService.getDefault().getBundle(),
										LangUtils.getBundleKey(value));
							}
						}
					}
					);
		}
		return this.typeSizingComboBox;
	}
	


	/**
	 * Returns the cached lamp button, creating it on the first call.
	 */
	public JShapedButton getLampButton() {
		if (this.lampButton==null){
			this.lampButton = UiButtonFactory.createImpactAmpouleButton ();
		}
		return this.lampButton;
	}
	
	/**
	 * Returns the cached advanced settings popup, creating it on the first call; callers decide
	 * when to show it.
	 */
	public UiAdvancedSizingSettingsPopup getAdvancedSizingSettingsPopup() {
		if (this.advancedSizingSettingsPopup == null) {
			this.advancedSizingSettingsPopup = new UiAdvancedSizingSettingsPopup();
		}
		return this.advancedSizingSettingsPopup;
	}
}
