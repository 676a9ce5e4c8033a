/*
 * Builds a fixed-size popup that collects settings across three tabs: detection thresholds, a
 * filtering code with spatial dimensions, and characterization through a defect tree and a
 * geometry checkbox. Each widget is created lazily by its getter on the first call and cached in a
 * field, so every later call returns the same instance. initIHM lets the base class set up first,
 * then initComponents places the information label, the tab panel and the load/save buttons. No
 * listeners are registered here. Public getters expose the fields, buttons and secondary popups
 * (advanced settings, warning, delete confirmation, load and save) so other code can read values
 * and attach behaviour.
 */
package fr.pelnenia.impact.gui.editionBars;

import fr.pelnenia.impact.core.LangUtils;
import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.core.swing.checkbox.ImpactCheckBox;
import fr.pelnenia.impact.core.swing.combobox.ImpactComboBox;
import fr.pelnenia.impact.core.swing.label.ImpactLabel;
import fr.pelnenia.impact.core.swing.label.ImpactLabelMultiLine;
import fr.pelnenia.impact.core.swing.label.ImpactUnitLabel;
import fr.pelnenia.impact.core.swing.panel.ImpactImagePanel;
import fr.pelnenia.impact.core.swing.panel.ImpactScrollPane;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.core.swing.textField.NumberImpactTextField;
import fr.pelnenia.impact.gui.accueil.ImpactTree.ImpactTree;
import fr.pelnenia.impact.gui.controle.relecture.UiChoixAASettings;
import fr.pelnenia.impact.gui.tools.EmptyImpactPopupCancelValidEx;
import fr.pelnenia.impact.gui.tools.ImpactPopupCancelValid;
import fr.pelnenia.impact.gui.tools.popup.browse.SaveFileAASettingsPopup;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.GradientPanel;
import fr.pelnenia.impact.swing.panel.tabbedCardPanel.EnumTabbedCardPanel;
import fr.pelnenia.impact.swing.renderer.ImpactComboBoxCellRenderer;
import fr.pelnenia.impact.uimodel.EnumTypeCode;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.m2m.resources.ILocalizedString;
import fr.m2m.resources.IResourceBundle;
import fr.m2m.resources.IResourceBundleKey;
import fr.m2m.resources.LocalizedString;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * Extends the cancel/validate popup base. Because every component comes from a cached getter, a
 * public getter called before initIHM creates the component without placing it in any panel;
 * placing it later reuses that same instance.
 */
public class UiSegSettingsPopup extends EmptyImpactPopupCancelValidEx {

	/**
	 * Editable decimal input for the detection threshold, shown next to a decibel unit label in
	 * the Detection tab.
	 */
	private NumberImpactTextField<Double> txtDetectionThreshold;
	private ImpactUnitLabel unitLabDetectionThreshold;
	private NumberImpactTextField<Double> txtCharacThreshold;
	private ImpactUnitLabel unitLabCharacThreshold;
	private JButton btnSetting;
	private JButton btnInit;
	private NumberImpactTextField<Double> txtTempo;
	private ImpactUnitLabel unitLabTempo;
	private ImpactImagePanel imagePanel;
	private ImpactImagePanel imageFilteringPanel;
	private ImpactImagePanel imageCharacterizationPanel;
	/**
	 * Secondary popup created by getSegAdvancedSettingsPopup on the first call and reused
	 * afterwards; nothing in this class opens it.
	 */
	private UiSegAdvancedSettingsPopup advancedSettingsPopup;
	/**
	 * Shared by all instances and resolved once when the class loads. Most LocalizedString objects
	 * here are built from it; the combo renderer and the save popup fetch the default bundle again
	 * instead.
	 */
	private static final IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();
	/**
	 * The warning and delete popups share the same title resource and differ only in their
	 * message.
	 */
	private ImpactPopupCancelValid warningMessageSegmentPopup;
	private ImpactPopupCancelValid messageDeleteSegmentPopup;

	/**
	 * Tab container keyed by EnumSegTab; besides holding the three panels, it gives
	 * getBtnCharacterization access to the toggle button of a given tab.
	 */
	private EnumTabbedCardPanel<EnumSegTab> param;

	private JPanel panelSegmentation;
	private JPanel panelFiltering;
	private JPanel panelCharacterization;

	private JShapedButton btnSaveAASettings;

	private JShapedButton btnLoadAASettings;

	private UiChoixAASettings choixAASettings;

	private SaveFileAASettingsPopup saveFileFolderPopup;

	private ImpactLabel info;
	
	private ImpactCheckBox cbxChara;

	private ImpactLabelMultiLine infoChara;

	private ImpactComboBox<EnumTypeCode> typeCodeComboBox;

	private JShapedButton lampButton;

	private NumberImpactTextField<Double> txtFilteringWidthArea;
	ImpactUnitLabel unitFilteringLabWidthArea;

	private NumberImpactTextField<Double> txtFilteringLength;
	private ImpactUnitLabel unitFilteringLabLength;

	private NumberImpactTextField<Double> txtFilteringAxial;
	private ImpactUnitLabel unitFilteringLabAxial;

	/**
	 * Tree shown in the Characterization tab, built with this popup as its main holder.
	 */
	private ImpactTree defectTree;

	private JPanel inspectionListPanel;
	private ImpactScrollPane inspectionScrollPane;

	/**
	 * Each constant pairs a tab with the resource key of its title, so the same value serves both
	 * as the tab's key in param and as a bundle key for its label.
	 */
	public enum EnumSegTab implements IResourceBundleKey {
		Detection(LocalizedResources.General.PopUp.Segmentation.LBL_AA_DETECTION),
		Filtering(LocalizedResources.General.PopUp.Segmentation.LBL_AA_FILTERING),
		Characterization(LocalizedResources.General.PopUp.Segmentation.LBL_AA_CHARACTERIZATION);

		private final IResourceBundleKey bundleKey;

		private EnumSegTab(IResourceBundleKey bundleKey) {
			this.bundleKey = bundleKey;
		}

		@Override
		public String getKey() {
			return bundleKey.getKey();
		}
	}

	@Override
	public void initIHM() {
		super.initIHM();
		initComponents();
	}

	/**
	 * Sizes the popup to a fixed width of 900 and a height of 600. It puts the bold information
	 * label at the top and the tab panel in the centre, then adds a centred flow panel holding the
	 * load and save buttons to the centre of the base class's button panel, between the inherited
	 * validate and cancel buttons.
	 */
	private void initComponents() {
		setFixedWidth(900);
		setHeight(600);
		setPopupTitle(new LocalizedString(resourceBundle, LocalizedResources.General.PopUp.Segmentation.LBL_AA_POPUP));

		getContentPanel().setBorder(new EmptyBorder(12, 0, 0, 0));
		getContentPanel().setLayout(new BorderLayout());
		getContentPanel().add(getLblInformation(), BorderLayout.NORTH);
		getContentPanel().add(getParameter(), BorderLayout.CENTER);

		JPanel panelSaveLoad = UiPanelFactoryUtils.createNonOpaquePanel();
		// The cast relies on createNonOpaquePanel returning a panel whose layout is a FlowLayout;
		// any other layout would throw ClassCastException here.
		FlowLayout flowLayout = (FlowLayout) panelSaveLoad.getLayout();
		flowLayout.setAlignment(FlowLayout.CENTER);
		getButtonPanel().add(panelSaveLoad, BorderLayout.CENTER);
		// Load is added before save, so it appears to the left in the centred flow.
		panelSaveLoad.add(getBtnLoadAASettings());
		panelSaveLoad.add(getBtnSaveAASettings());
	}

	/**
	 * Built once. Tabs are added in the order Detection, Filtering, Characterization, which is the
	 * order their toggle buttons appear. Building the Characterization panel here also builds the
	 * defect tree and its scroll pane. Detection is selected only at creation time, so a popup
	 * reopened later keeps whatever tab was last selected.
	 */
	public EnumTabbedCardPanel<EnumSegTab> getParameter() {
		if (param == null) {
			param = new EnumTabbedCardPanel<>();
			param.addTab(getPanelSegmentation(), EnumSegTab.Detection);
			param.addTab(getPanelFiltering(), EnumSegTab.Filtering);
			param.addTab(getPanelCharacterization(), EnumSegTab.Characterization);
			// j'initialise l'arrivee sur l'onglet "Detection"
			param.setSelectedItem(EnumSegTab.Detection);
		}

		return param;
	}

	/**
	 * Goes through getParameter, so calling this before initIHM builds the whole tab panel early
	 * and returns the real toggle button rather than null.
	 */
	public JToggleButton getBtnCharacterization() {
		return getParameter().getButtonForKey(EnumSegTab.Characterization);
	}

	/**
	 * Splits the tab into two equal halves: a GridBag form on the left and the detection image on
	 * the right. The form declares five columns (150 and 80 pixels, then three sized by content)
	 * and six 30-pixel rows with equal weight, so extra height is spread across all six rows even
	 * though only rows 0 to 2 hold components.
	 */
	private JPanel getPanelSegmentation() {
		if (panelSegmentation == null) {
			panelSegmentation = UiPanelFactoryUtils.createNonOpaquePanel();
			panelSegmentation.setBorder(new EmptyBorder(12, 12, 12, 12));
			panelSegmentation.setLayout(new GridLayout(1, 2));

			JPanel panel = UiPanelFactoryUtils.createNonOpaquePanel();
			panelSegmentation.add(panel);
			GridBagLayout gbl_panelWallThickness = new GridBagLayout();
			gbl_panelWallThickness.columnWidths = new int[] { 150, 80, 0, 0, 0 };
			gbl_panelWallThickness.rowHeights = new int[] { 30, 30, 30, 30, 30, 30 };
			gbl_panelWallThickness.columnWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0 };
			gbl_panelWallThickness.rowWeights = new double[] { 1.0, 1.0, 1.0, 1.0, 1.0, 1.0 };
			panel.setLayout(gbl_panelWallThickness);

			// Row counter: 0 is the note, 1 is the detection threshold, 2 is the characterization
			// threshold. To insert a row, increment it before the new constraints and the
			// following rows shift down.
			int positionDy = 0;
			// Note:
			GridBagConstraints gbc_note = new GridBagConstraints();
			gbc_note.insets = new Insets(0, 0, 10, 0);
			gbc_note.anchor = GridBagConstraints.CENTER;
			gbc_note.gridx = 0;
			gbc_note.gridy = positionDy;
			// Spans all five columns so the bold note sits centred above the form.
			gbc_note.gridwidth = 5;
			panel.add(UiLabelFactory.createLabelParametreBoldBigger(
					new LocalizedString(resourceBundle, LocalizedResources.General.PopUp.Segmentation.LBL_SEGMENTATION_POPUP_Note)),
					gbc_note);

			positionDy++;
			// Initial detection threshold
			GridBagConstraints gbc_3 = new GridBagConstraints();
			gbc_3.insets = new Insets(0, 0, 5, 10);
			// Labels are anchored EAST so their text lines up against the input column.
			gbc_3.anchor = GridBagConstraints.EAST;
			gbc_3.gridx = 0;
			gbc_3.gridy = positionDy;
			panel.add(
					UiLabelFactory.createLabelParametre(
							new LocalizedString(resourceBundle, LocalizedResources.General.PopUp.Segmentation.LBL_SEGMENTATION_MAIN_DETECTION_THRESHOLD)),
					gbc_3);

			GridBagConstraints gbc_4 = new GridBagConstraints();
			gbc_4.insets = new Insets(0, 0, 5, 5);
			// BOTH fill stretches the field to the 80-pixel column and the full row height.
			gbc_4.fill = GridBagConstraints.BOTH;
			gbc_4.gridx = 1;
			gbc_4.gridy = positionDy;
			panel.add(getTxtDetectionThreshold(), gbc_4);

			GridBagConstraints gbc_5 = new GridBagConstraints();
			gbc_5.insets = new Insets(0, 0, 5, 5);
			gbc_5.anchor = GridBagConstraints.WEST;
			gbc_5.gridx = 2;
			gbc_5.gridy = positionDy;
			panel.add(getUnitLabDetectionThreshold(), gbc_5);

			GridBagConstraints gbc_setting = new GridBagConstraints();
			gbc_setting.insets = new Insets(0, 0, 0, 0);
			gbc_setting.anchor = GridBagConstraints.EAST;
			gbc_setting.gridx = 4;
			gbc_setting.gridy = positionDy;
			// Column 3 stays empty and acts as a gap, so the advanced settings button sits at the
			// far right of the detection row. Opening the advanced popup is left to whoever
			// listens on this button.
			panel.add(getBtnAdvancedSettingPopup(), gbc_setting);

			positionDy++;
			// Initial characterization threshold
			GridBagConstraints gbc_7 = new GridBagConstraints();
			gbc_7.insets = new Insets(0, 0, 5, 10);
			gbc_7.anchor = GridBagConstraints.EAST;
			gbc_7.gridx = 0;
			gbc_7.gridy = positionDy;
			panel.add(
					UiLabelFactory.createLabelParametre(
							new LocalizedString(resourceBundle, LocalizedResources.General.PopUp.Segmentation.LBL_SEGMENTATION_MAIN_CHARACTERIZATION_THRESHOLD)),
					gbc_7);
			GridBagConstraints gbc_8 = new GridBagConstraints();
			gbc_8.insets = new Insets(0, 0, 5, 5);
			gbc_8.fill = GridBagConstraints.BOTH;
			gbc_8.gridx = 1;
			gbc_8.gridy = positionDy;
			panel.add(getTxtCharacThreshold(), gbc_8);
			GridBagConstraints gbc_9 = new GridBagConstraints();
			gbc_9.insets = new Insets(0, 0, 5, 0);
			gbc_9.anchor = GridBagConstraints.WEST;
			gbc_9.gridx = 2;
			gbc_9.gridy = positionDy;
			panel.add(getUnitLabCharacThreshold(), gbc_9);

			GridBagConstraints gbc_init = new GridBagConstraints();
			gbc_init.insets = new Insets(0, 0, 0, 0);
			gbc_init.anchor = GridBagConstraints.EAST;
			gbc_init.gridx = 4;
			gbc_init.gridy = positionDy;
			// Same column as the advanced button but one row lower, so the two equally sized
			// buttons stack vertically.
			panel.add(getBtnInit(), gbc_init);

			// Added second to the 1x2 grid, so the image fills the right half.
			panelSegmentation.add(getImageDetectionPanel());
		}
		return panelSegmentation;
	}

	public NumberImpactTextField<Double> getTxtTempo() {
		if (txtTempo == null) {
			// Uses the same "0.##" pattern as every other numeric field here; the unit label
			// carries the unit, not the text.
			txtTempo = UiFactory.createDoubleTextField("0.##");
			txtTempo.setHorizontalAlignment(JTextField.CENTER);
			txtTempo.setEditable(true);
		}
		return txtTempo;
	}

	public ImpactUnitLabel getUnitLabTempo() {
		if (unitLabTempo == null) {
			// Unlike the threshold labels (decibels) and the filtering labels (millimetres), this
			// label uses microseconds.
			unitLabTempo = new ImpactUnitLabel(EnumUnit.MICROSECONDS);
		}
		return unitLabTempo;
	}

	/**
	 * Same left form / right image split as the Detection tab. Column 2, which holds the unit
	 * labels, has weight 1.0 and absorbs extra width. Row 0 is 40 pixels tall with weight 0 and
	 * holds the code selector; rows 1 to 5 share extra height, and rows 1 to 3 hold width, length
	 * and axial thickness.
	 */
	private JPanel getPanelFiltering() {
		if (panelFiltering == null) {
			panelFiltering = UiPanelFactoryUtils.createNonOpaquePanel();
			panelFiltering.setBorder(new EmptyBorder(12, 12, 12, 12));
			panelFiltering.setLayout(new GridLayout(1, 2));

			JPanel panel = UiPanelFactoryUtils.createNonOpaquePanel();
			panelFiltering.add(panel);
			GridBagLayout gbl_panelWallThickness = new GridBagLayout();
			gbl_panelWallThickness.columnWidths = new int[] { 150, 80, 80, 0, 0 };
			gbl_panelWallThickness.rowHeights = new int[] { 40, 30, 30, 30, 30, 30 };
			gbl_panelWallThickness.columnWeights = new double[] { 0.0, 0.0, 1.0, 0.0, 0.0 };
			gbl_panelWallThickness.rowWeights = new double[] { 0.0, 1.0, 1.0, 1.0, 1.0, 1.0 };
			panel.setLayout(gbl_panelWallThickness);

			int positionDy = 0;
			// Code
			GridBagConstraints gbc_3 = new GridBagConstraints();
			gbc_3.insets = new Insets(0, 0, 5, 10);
			gbc_3.anchor = GridBagConstraints.EAST;
			gbc_3.gridx = 0;
			gbc_3.gridy = positionDy;
			panel.add(UiLabelFactory
					.createLabelParametreBoldBigger(new LocalizedString(resourceBundle, LocalizedResources.General.PopUp.Segmentation.LBL_FILTERING_CODE)),
					gbc_3);

			JPanel panelCode = UiPanelFactoryUtils.createNonOpaquePanel();
			// LEFT alignment keeps the lamp button and then the code combo flush against the label
			// column.
			panelCode.setLayout(new FlowLayout(FlowLayout.LEFT));
			panelCode.add(getFilteringLampButton());
			panelCode.add(getFilteringTypeCodeComboBox());

			GridBagConstraints gbc_4 = new GridBagConstraints();
			gbc_4.insets = new Insets(0, 0, 5, 5);
			gbc_4.fill = GridBagConstraints.BOTH;
			gbc_4.gridx = 1;
			gbc_4.gridy = positionDy;
			// Spans columns 1 to 3 so the lamp button and combo have more room than a single
			// 80-pixel cell.
			gbc_4.gridwidth = 3;
			panel.add(panelCode, gbc_4);

			// Each of the three dimension rows repeats the pattern label (column 0), field (column
			// 1), millimetre unit (column 2).
			positionDy++;
			// 01 Filtering Spatial Parameters
			// Width Area __________________________________________________________________
			GridBagConstraints gbc_7 = new GridBagConstraints();
			gbc_7.insets = new Insets(0, 0, 5, 10);
			gbc_7.anchor = GridBagConstraints.EAST;
			gbc_7.gridx = 0;
			gbc_7.gridy = positionDy;
			panel.add(UiLabelFactory
					.createLabelParametre(new LocalizedString(resourceBundle, LocalizedResources.General.PopUp.Segmentation.LBL_FILTERING_WIDTH_AREA)),
					gbc_7);

			GridBagConstraints gbc_8 = new GridBagConstraints();
			gbc_8.insets = new Insets(0, 0, 5, 5);
			gbc_8.fill = GridBagConstraints.BOTH;
			gbc_8.gridx = 1;
			gbc_8.gridy = positionDy;
			panel.add(getTxtFilteringWidthArea(), gbc_8);

			GridBagConstraints gbc_9 = new GridBagConstraints();
			gbc_9.insets = new Insets(0, 0, 5, 0);
			gbc_9.anchor = GridBagConstraints.WEST;
			gbc_9.gridx = 2;
			gbc_9.gridy = positionDy;
			panel.add(getUnitFilteringLabWidthArea(), gbc_9);

			positionDy++;
			// 02 Filtering Spatial Parameters
			// Length ________________________________________________________________
			GridBagConstraints gbc_Charac = new GridBagConstraints();
			gbc_Charac.insets = new Insets(0, 0, 5, 10);
			gbc_Charac.anchor = GridBagConstraints.EAST;
			gbc_Charac.gridx = 0;
			gbc_Charac.gridy = positionDy;
			panel.add(UiLabelFactory
					.createLabelParametre(new LocalizedString(resourceBundle, LocalizedResources.General.PopUp.Segmentation.LBL_FILTERING_LENGTH)),
					gbc_Charac);

			GridBagConstraints gbc_Txt_Charac = new GridBagConstraints();
			gbc_Txt_Charac.insets = new Insets(0, 0, 5, 5);
			gbc_Txt_Charac.fill = GridBagConstraints.BOTH;
			gbc_Txt_Charac.gridx = 1;
			gbc_Txt_Charac.gridy = positionDy;
			panel.add(getTxtFilteringLength(), gbc_Txt_Charac);

			GridBagConstraints gbc_Unit_Charac = new GridBagConstraints();
			gbc_Unit_Charac.insets = new Insets(0, 0, 5, 0);
			gbc_Unit_Charac.anchor = GridBagConstraints.WEST;
			gbc_Unit_Charac.gridx = 2;
			gbc_Unit_Charac.gridy = positionDy;
			panel.add(getUnitFilteringLabLength(), gbc_Unit_Charac);

			positionDy++;
			// 03 Filtering Spatial Parameters
			// Axial Thickness_____________________________________________________________
			GridBagConstraints gbc_Axial = new GridBagConstraints();
			gbc_Axial.insets = new Insets(0, 0, 5, 10);
			gbc_Axial.anchor = GridBagConstraints.EAST;
			gbc_Axial.gridx = 0;
			gbc_Axial.gridy = positionDy;
			panel.add(UiLabelFactory
					.createLabelParametre(new LocalizedString(resourceBundle, LocalizedResources.General.PopUp.Segmentation.LBL_FILTERING_AXIAL)),
					gbc_Axial);

			GridBagConstraints gbc_Txt_Axial = new GridBagConstraints();
			gbc_Txt_Axial.insets = new Insets(0, 0, 5, 5);
			gbc_Txt_Axial.fill = GridBagConstraints.BOTH;
			gbc_Txt_Axial.gridx = 1;
			gbc_Txt_Axial.gridy = positionDy;
			panel.add(getTxtFilteringAxial(), gbc_Txt_Axial);

			GridBagConstraints gbc_Unit_Axial = new GridBagConstraints();
			gbc_Unit_Axial.insets = new Insets(0, 0, 5, 0);
			gbc_Unit_Axial.anchor = GridBagConstraints.WEST;
			gbc_Unit_Axial.gridx = 2;
			gbc_Unit_Axial.gridy = positionDy;
			panel.add(getUnitFilteringLabAxial(), gbc_Unit_Axial);

			// Placed second, so the filtering image takes the right half of the tab.
			panelFiltering.add(getImageFilteringPanel());
		}
		return panelFiltering;
	}

	// Ajout d'un label en haut de la popup
	private ImpactLabel getLblInformation() {
		// Built once, bold and centred; it sits above the tab panel, so it stays visible whichever
		// tab is selected.
		if (info == null) {
			info = UiLabelFactory.createLabelParametreBold(
					new LocalizedString(resourceBundle, LocalizedResources.General.PopUp.Segmentation.LBL_AA_POPUP_INFO));
			info.setHorizontalAlignment(SwingConstants.CENTER);
		}
		return info;
	}

	/**
	 * BorderLayout with a 5-pixel horizontal and 10-pixel vertical gap. The centre is a 1x2 grid:
	 * on the left, the bordered tree list with the geometry checkbox beneath it; on the right, the
	 * characterization image. The multi-line information label spans the bottom.
	 */
	private JPanel getPanelCharacterization() {
		if (panelCharacterization == null) {
			panelCharacterization = UiPanelFactoryUtils.createNonOpaquePanel();
			panelCharacterization.setBorder(new EmptyBorder(12, 12, 12, 12));
			panelCharacterization.setLayout(new BorderLayout(5, 10));

			JPanel panel = UiPanelFactoryUtils.createNonOpaquePanel();
			panel.setLayout(new GridLayout(1, 2));

			JPanel panelTree = UiPanelFactoryUtils.createNonOpaquePanel();
			panelTree.setLayout(new BorderLayout());
			panelTree.add(getInspectionListPanel(), BorderLayout.CENTER);
			panelTree.add(getCbxCharaGeo(), BorderLayout.SOUTH);
			panel.add(panelTree);
			panel.add(getImageCharacterizationPanel());
			panelCharacterization.add(panel, BorderLayout.CENTER);
			panelCharacterization.add(getLblInformationChara(), BorderLayout.SOUTH);
		}
		return panelCharacterization;
	}

	/**
	 * Public so callers can read or set the geometry option; its checked state is not read
	 * anywhere in this class.
	 */
	public ImpactCheckBox getCbxCharaGeo() {
		if (cbxChara == null) {
			cbxChara = UiFactory.createCheckBox(new LocalizedString(resourceBundle, LocalizedResources.General.PopUp.Segmentation.LBL_CHARACTERIZATION_GEOMETRIES));
		}
		return cbxChara;
	}

	// Ajout d'un label en bas de l'onglet de caracterisation
	private ImpactLabelMultiLine getLblInformationChara() {
		if (infoChara == null) {
			// Multi-line bold label built once with the characterization info text, then centred.
			infoChara = UiLabelFactory.createLabelMultiLineParametreBold(
					new LocalizedString(resourceBundle, LocalizedResources.General.PopUp.Segmentation.LBL_CHARACTERIZATION_INFO), 750);
			infoChara.setHorizontalAlignment(SwingConstants.CENTER);
		}
		return infoChara;
	}

	// Panel Image Detection
	private JPanel getImageDetectionPanel() {
		// A null background makes Swing inherit the parent's background; combined with no border
		// and non-opaque painting, the image draws over the popup's own backdrop without a filled
		// box around it.
		if (imagePanel == null) {
			imagePanel = new ImpactImagePanel(ResourceService.getImageFor("segmentationMain.png"));
			imagePanel.setBackground(null);
			imagePanel.setBorder(null);
			imagePanel.setOpaque(false);
		}
		return imagePanel;
	}

	// Detection Panel //________________________________________________________________
	// Detection threshold
	public NumberImpactTextField<Double> getTxtDetectionThreshold() {
		if (txtDetectionThreshold == null) {
			txtDetectionThreshold = UiFactory.createDoubleTextField("0.##");
			txtDetectionThreshold.setHorizontalAlignment(JTextField.CENTER);
			txtDetectionThreshold.setEditable(true);
		}
		return txtDetectionThreshold;
	}

	public ImpactUnitLabel getUnitLabDetectionThreshold() {
		if (unitLabDetectionThreshold == null) {
			unitLabDetectionThreshold = new ImpactUnitLabel(EnumUnit.DECIBEL);
		}
		return unitLabDetectionThreshold;
	}

	// Characterization threshold
	public NumberImpactTextField<Double> getTxtCharacThreshold() {
		if (txtCharacThreshold == null) {
			txtCharacThreshold = UiFactory.createDoubleTextField("0.##");
			txtCharacThreshold.setHorizontalAlignment(JTextField.CENTER);
			txtCharacThreshold.setEditable(true);
		}
		return txtCharacThreshold;
	}

	public ImpactUnitLabel getUnitLabCharacThreshold() {
		if (unitLabCharacThreshold == null) {
			unitLabCharacThreshold = new ImpactUnitLabel(EnumUnit.DECIBEL);
		}
		return unitLabCharacThreshold;
	}

	// Advanced settings button
	public JButton getBtnAdvancedSettingPopup() {
		if (btnSetting == null) {
			// Icon-only button. Its 75x40 preferred size matches the init button so both line up
			// in column 4.
			btnSetting = UiButtonFactory.createImpactButtonIcon("optionsButton.png");
			btnSetting.setPreferredSize(new Dimension(75, 40));
		}
		return btnSetting;
	}

	// Initialise button
	public JButton getBtnInit() {
		if (btnInit == null) {
			// The label comes from a probe configuration resource key rather than a segmentation
			// key; only the text is shared, no behaviour is attached here.
			btnInit = UiButtonFactory.createImpactButton(
					new LocalizedString(resourceBundle, LocalizedResources.Specific.Equipment.Probe.Interior.Configuration.BTN_INIT));
			btnInit.setPreferredSize(new Dimension(75, 40));
		}
		return btnInit;
	}

	/**
	 * Created with the no-argument constructor on first request and reused afterwards, so values
	 * entered in it persist between openings of the same instance.
	 */
	public UiSegAdvancedSettingsPopup getSegAdvancedSettingsPopup() {
		if (advancedSettingsPopup == null) {
			advancedSettingsPopup = new UiSegAdvancedSettingsPopup();
		}
		return advancedSettingsPopup;
	}

	@Override
	protected JShapedButton createBtnValider() {
		return UiButtonFactory.createValidImpactButton(
				new LocalizedString(resourceBundle, LocalizedResources.General.PopUp.Segmentation.LBL_SEGMENTATION_POPUP_Proceed));
	}

	@Override
	protected JShapedButton createBtnAnnuler() {
		return UiButtonFactory
				.createBackUpImpactButton(new LocalizedString(resourceBundle, LocalizedResources.General.PopUp.Segmentation.LBL_SEGMENTATION_POPUP_Close));
	}

	public ImpactPopupCancelValid getWarningMessageSegmentPopup() {
		// Title and message are set only on first creation; later calls return the same popup
		// unchanged.
		if (warningMessageSegmentPopup == null) {
			warningMessageSegmentPopup = new ImpactPopupCancelValid(
					new LocalizedString(resourceBundle, LocalizedResources.General.PopUp.Segmentation.LBL_AA_POPUP));
			warningMessageSegmentPopup.setMessage(
					new LocalizedString(resourceBundle, LocalizedResources.General.PopUp.Segmentation.LBL_SEGMENTATION_POPUP_Warning));
		}
		return warningMessageSegmentPopup;
	}

	public ImpactPopupCancelValid getMessageDeleteSegmentPopup() {
		// Built once with the shared title and the delete-confirmation message; callers show it
		// and read the user's choice.
		if (messageDeleteSegmentPopup == null) {
			messageDeleteSegmentPopup = new ImpactPopupCancelValid(
					new LocalizedString(resourceBundle, LocalizedResources.General.PopUp.Segmentation.LBL_AA_POPUP));
			messageDeleteSegmentPopup.setMessage(
					new LocalizedString(resourceBundle, LocalizedResources.General.PopUp.Segmentation.LBL_SEGMENTATION_DELETE_POPUP_MESSAGE));
		}
		return messageDeleteSegmentPopup;
	}

	public ImpactComboBox<EnumTypeCode> getFilteringTypeCodeComboBox() {
		if (typeCodeComboBox == null) {
			// Offers every EnumTypeCode value in declaration order. The custom renderer shows each
			// value's text through the bundle key returned by LangUtils.getBundleKey instead of
			// the enum's toString.
			typeCodeComboBox = UiFactory.createComboBox(EnumTypeCode.values());
			typeCodeComboBox.setRenderer(new ImpactComboBoxCellRenderer<EnumTypeCode>() {
				@Override
				protected ILocalizedString getTextForLabel(EnumTypeCode value) {
					// Fetches the default bundle each time a cell is rendered, rather than reusing
					// the static resourceBundle field.
					return new LocalizedString(ResourceService.getDefault().getBundle(), LangUtils.getBundleKey(value));
				}
			});
		}
		return typeCodeComboBox;
	}

	public JShapedButton getFilteringLampButton() {
		if (lampButton == null) {
			// Lamp-style icon button placed before the code combo; no action is attached here.
			lampButton = UiButtonFactory.createImpactAmpouleButton();
		}
		return lampButton;
	}

	// 01 Filtering Spatial Parameters
	public NumberImpactTextField<Double> getTxtFilteringWidthArea() {
		// Width field for the filtering dimensions. Like the length and axial fields below, it is
		// a centred, editable double field with a millimetre label.
		if (txtFilteringWidthArea == null) {
			txtFilteringWidthArea = UiFactory.createDoubleTextField("0.##");
			txtFilteringWidthArea.setHorizontalAlignment(JTextField.CENTER);
			txtFilteringWidthArea.setEditable(true);
		}
		return txtFilteringWidthArea;
	}

	public ImpactUnitLabel getUnitFilteringLabWidthArea() {
		if (unitFilteringLabWidthArea == null) {
			unitFilteringLabWidthArea = new ImpactUnitLabel(EnumUnit.MILIMETER);
		}
		return unitFilteringLabWidthArea;
	}

	// 02 Filtering Spatial Parameters
	// Length
	public NumberImpactTextField<Double> getTxtFilteringLength() {
		if (txtFilteringLength == null) {
			txtFilteringLength = UiFactory.createDoubleTextField("0.##");
			txtFilteringLength.setHorizontalAlignment(JTextField.CENTER);
			txtFilteringLength.setEditable(true);
		}
		return txtFilteringLength;
	}

	public ImpactUnitLabel getUnitFilteringLabLength() {
		if (unitFilteringLabLength == null) {
			unitFilteringLabLength = new ImpactUnitLabel(EnumUnit.MILIMETER);
		}
		return unitFilteringLabLength;
	}

	// 03 Filtering Spatial Parameters
	// Axial Thickness
	public NumberImpactTextField<Double> getTxtFilteringAxial() {
		if (txtFilteringAxial == null) {
			txtFilteringAxial = UiFactory.createDoubleTextField("0.##");
			txtFilteringAxial.setHorizontalAlignment(JTextField.CENTER);
			txtFilteringAxial.setEditable(true);
		}
		return txtFilteringAxial;
	}

	public ImpactUnitLabel getUnitFilteringLabAxial() {
		if (unitFilteringLabAxial == null) {
			unitFilteringLabAxial = new ImpactUnitLabel(EnumUnit.MILIMETER);
		}
		return unitFilteringLabAxial;
	}

	// Panel Image
	// Filtering
	public ImpactImagePanel getImageFilteringPanel() {
		if (imageFilteringPanel == null) {
			// Same transparent setup as the detection image, so only the picture is painted in the
			// right half of the Filtering tab.
			imageFilteringPanel = new ImpactImagePanel(ResourceService.getImageFor("soudureV.png"));
			imageFilteringPanel.setBackground(null);
			imageFilteringPanel.setBorder(null);
			imageFilteringPanel.setOpaque(false);
		}
		return imageFilteringPanel;
	}

	// Characterization
	public ImpactImagePanel getImageCharacterizationPanel() {
		if (imageCharacterizationPanel == null) {
			// Transparent image panel on the right half of the Characterization grid.
			imageCharacterizationPanel = new ImpactImagePanel(ResourceService.getImageFor("assistAnalysisEmbeddedV.png"));
			imageCharacterizationPanel.setBackground(null);
			imageCharacterizationPanel.setBorder(null);
			imageCharacterizationPanel.setOpaque(false);
		}
		return imageCharacterizationPanel;
	}

	// création de l'arbre des caractéristiques pour la partie caractérisation
	public ImpactTree getDefectTree() {
		// The tree is registered with this popup as its main holder. Parent-selection behaviour is
		// switched off, so selecting a parent node does not trigger that behaviour.
		if (defectTree == null) {
			defectTree = ImpactTree.buildImpactTree();
			defectTree.setMainHolder(this);
			defectTree.setEnableBehaviourParentSelection(false);
		}
		return defectTree;
	}

	// panel de l'arbre des caracterisitiques
	private JPanel getInspectionListPanel() {
		if (inspectionListPanel == null) {
			// Gradient-backed container with a 1-pixel black border on all four sides, framing the
			// tree's scroll pane.
			inspectionListPanel = new GradientPanel();
			inspectionListPanel.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.BLACK));
			inspectionListPanel.setLayout(new BorderLayout());
			inspectionListPanel.add(getInspectionScrollPane(), BorderLayout.CENTER);
		}
		return inspectionListPanel;
	}

	// scrollpane de l'arbre des caractéristiques
	private ImpactScrollPane getInspectionScrollPane() {
		if (inspectionScrollPane == null) {
			// getFrameImpact() must return a frame at this point, because its slider panel is read
			// immediately. This runs when the Characterization tab is built, which getParameter
			// does during initIHM.
			inspectionScrollPane = new ImpactScrollPane(getDefectTree(), getFrameImpact().getUiSliderPanel());
			inspectionScrollPane.setOpaque(false);
			// Runs after the scroll pane exists and is stored, so the tree context decorates the
			// finished pane. getDefectTree returns the same tree already placed inside it.
			getDefectTree().getImpactTreeContext().enhanceTreeContextUI(inspectionScrollPane);
		}
		return inspectionScrollPane;
	}

	public JShapedButton getBtnSaveAASettings() {
		if (btnSaveAASettings == null) {
			// Icon button added to the bottom bar by initComponents; the save action is registered
			// elsewhere.
			btnSaveAASettings = UiButtonFactory.createImpactButtonIcon("save.png");
		}
		return btnSaveAASettings;
	}

	public JShapedButton getBtnLoadAASettings() {
		if (btnLoadAASettings == null) {
			// Folder-icon button placed left of the save button; the load action is registered
			// elsewhere.
			btnLoadAASettings = UiButtonFactory.createImpactButtonIcon("libraryFolder.png");
		}
		return btnLoadAASettings;
	}

	public UiChoixAASettings getLoadContextPopup() {
		if (choixAASettings == null) {
			// Built through UiFactory.createUi from the class object on first request and cached
			// for reuse.
			choixAASettings = UiFactory.createUi(UiChoixAASettings.class);
		}
		return choixAASettings;
	}

	public SaveFileAASettingsPopup getSaveFileAASettingsPopup() {
		if (saveFileFolderPopup == null) {
			// Built once with two localized labels from the SaveAs resources, a home entry and a
			// file-name caption, each looked up through a freshly fetched default bundle.
			saveFileFolderPopup = new SaveFileAASettingsPopup(
					new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.PopUp.SaveAs.LBL_ACCUEIL),
					new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.PopUp.SaveAs.LBL_FILE_NAME));
		}

		return saveFileFolderPopup;
	}
}
