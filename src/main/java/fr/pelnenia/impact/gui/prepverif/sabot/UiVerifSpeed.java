/*
 * Builds the Swing screen of a scan step for checking ultrasonic velocity in a wedge: an A-scan
 * pane on the left, and on the right a configuration block above a form with transducer, channel,
 * wedge thickness and measured velocity, plus a bottom band holding percent, reset and measure
 * buttons. Every widget is created lazily by its getter, so the layout methods and outside code
 * always share one instance whichever asks first. initIHM runs the superclass setup, then fills
 * the upper-right band, the central panel and the bottom band. No listeners are attached here;
 * behaviour is wired through the public getters, and setTransducerType switches the channel
 * sub-panel between shown and hidden.
 */
package fr.pelnenia.impact.gui.prepverif.sabot;

import fr.pelnenia.impact.core.node.INavigationParameterNodes;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.swing.button.ImpactButtonGroup;
import fr.pelnenia.impact.core.swing.label.ImpactDistanceUnitLabel;
import fr.pelnenia.impact.core.swing.label.ImpactLabel;
import fr.pelnenia.impact.core.swing.label.ImpactLabelMulti;
import fr.pelnenia.impact.core.swing.label.ImpactSpeedUnitLabel;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.core.swing.textField.ImpactTextField;
import fr.pelnenia.impact.core.swing.textField.NumberImpactTextField;
import fr.pelnenia.impact.gui.prepverif.sonde.SubERChannelPanel;
import fr.pelnenia.impact.gui.tools.EmptyImpactPopupCancelValid;
import fr.pelnenia.impact.gui.tools.PanneauEtapeScan;
import fr.pelnenia.impact.gui.tools.UiConfiguration;
import fr.pelnenia.impact.gui.tools.UiPopUpInstructions;
import fr.pelnenia.impact.presenter.tools.MeasureNPoints;
import fr.pelnenia.impact.presenter.tools.navigation.UiNavigationDefaultContext;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.swing.combobox.EnumImpactComboBox;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.ILazyPanel;
import fr.pelnenia.impact.swing.panel.ScanLayeredPane;
import fr.pelnenia.impact.swing.panel.UiPanelFactory;
import fr.pelnenia.impact.uimodel.EnumConnector;
import fr.m2m.resources.ILocalizedString;
import fr.m2m.resources.IResourceBundle;
import fr.m2m.resources.LocalizedString;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * The type argument binds this step to UiNavigationWedgeSpeedParameters, which
 * buildPanelNavigation creates from the navigation context.
 */
public class UiVerifSpeed extends PanneauEtapeScan<UiNavigationWedgeSpeedParameters> {
	/**
	 * Shared static bundle used by the wedge title, measure title and status labels; the other
	 * labels fetch the default bundle on each call instead.
	 */
	private static final IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();
	/**
	 * Title of the step, handed to the superclass constructor.
	 */
	private final static ILocalizedString localizedString = new LocalizedString(ResourceService.getDefault().getBundle(),
			LocalizedResources.Specific.Equipment.Probe.Interior.Wedge.Velocity.LBL_WEDGE_VELOCITY);

	/* Epaisseur du sabot. */
	private NumberImpactTextField<Double> txtThickness;
	/* Unité de l'epaisseur du sabot. */
	private JLabel lblUnitThickness;

	/**
	 * Created on first call to getUiConfig; its header and content layouts are adjusted in
	 * fillCentralPanel.
	 */
	private UiConfiguration uiConfig;
	/**
	 * Created hidden by getLblAperture and placed on form row 2.
	 */
	private JLabel lblAperture;

	/**
	 * Left-hand A-scan display, made to fill its container by a 1x1 GridLayout.
	 */
	private ScanLayeredPane aScanLayeredPane;

	/* Nb elements sélectionnés de la sonde. */
	private NumberImpactTextField<Integer> numNbElements;
	private JLabel lblElements;

	/* Panel dédié aux parametres de la voie d'acquisition. */
	private SubERChannelPanel subERChannelPanel;
	/**
	 * Measure button, placed at column 3 of the bottom band.
	 */
	private JButton btnMesurer;
	/**
	 * Percent button, placed at column 0 of the bottom band.
	 */
	private JButton btnPercent;
	/**
	 * Reset button, placed at column 1 of the bottom band.
	 */
	private JButton btnRAZ;

	/* Vitesse ultra sonore dans le sabot excentreur. */
	private NumberImpactTextField<Double> txtSpeed;
	/* Vitesse ultra sonore dans le sabot excentreur en pourcentage. */
	private JLabel lblSpeedWedge;
	/* Unité de la vitesse ultra sonore dans le sabot excentreur. */
	private JLabel lblUnitSpeed;
	/* Libelle indiquant le status de la mesure en cours. */
	private ImpactLabelMulti<MeasureNPoints.EnumMeasureMode> lblMeasureStatus;
	/**
	 * Icon button in row 1, column 1 of the parameters form.
	 */
	private JButton btnLoadTransducer;
	/**
	 * Icon button in row 1, column 2 of the parameters form.
	 */
	private JButton btnCurrentTransducer;
	/**
	 * Empty, width-capped label spanning row 2 of the form.
	 */
	private ImpactLabel lblTranducerName;
	/**
	 * Built on first call to getUiChoixTraducteurPopUp from the UiChoixTraducteurSpeed class.
	 */
	private EmptyImpactPopupCancelValid choixTraducteurPopUp;
	/**
	 * Stays null until setTransducerType first receives a non-null value, so that first call is
	 * never skipped as a repeat.
	 */
	private EnumTransducerType transducerType = null;
	/**
	 * CONV shows the channel sub-panel and PA hides it, as applied in setTransducerType.
	 */
	public enum EnumTransducerType {
		PA, CONV
	}

	private JButton btnInstructions;
	private JButton btnValider;
	private UiPopUpVerifSpeedInstructions instructionPopup;

	/**
	 * Only sets the title; no widget exists until initIHM or a getter runs.
	 */
	public UiVerifSpeed() {
		super(localizedString);
	}

	@Override
	public void initIHM() {
		// The superclass setup runs before initComponents, which then fills the central panel and
		// the button bands obtained from the superclass.
		super.initIHM();
		initComponents();
	}
	// -----------------------------------------------------------------------------

	private void initComponents() {
		// bouton instructions
		addBtnInstructions();
		// Panneau Mesure
		fillCentralPanel();
		// Mesure et % de correction vitesse.
		fillButtonBand_BottomLeft();
	}

	/**
	 * Created on first call and reused afterwards; placed in form row 8 beside the speed field.
	 */
	public JLabel getLblUnitSpeed() {
		if (lblUnitSpeed == null) {
			lblUnitSpeed = new ImpactSpeedUnitLabel();
		}
		return lblUnitSpeed;
	}

	/**
	 * Created on first call and reused afterwards; placed in form row 5 beside the thickness
	 * field.
	 */
	public JLabel getLblUnitThickness() {
		if (lblUnitThickness == null) {
			lblUnitThickness = new ImpactDistanceUnitLabel();
		}
		return lblUnitThickness;
	}

	/**
	 * Panneau Mesure
	 */
	private void fillCentralPanel() {

		// Column 0 has no minimum width and column 1 at least 300 pixels; with weightx 1.0 on the
		// left cell, the A-scan side takes all spare width while the right side keeps its
		// preferred size.
		GridBagLayout gbl = new GridBagLayout();
		gbl.columnWidths = new int[] { 0, 300 };
		getCentralPanel().setLayout(gbl);
		getCentralPanel().setBorder(new EmptyBorder(1, 1, 1, 1));

		// left container
		JPanel leftContainer = UiPanelFactory.createGradientPanel();
		// A 1x1 grid stretches the single A-scan pane over the whole gradient panel.
		leftContainer.setLayout(new GridLayout(1, 1, 0, 0));
		// One constraints object serves both cells; GridBagLayout stores a copy on each add, so
		// the fields changed below for the right cell do not affect the left one, and gridy stays
		// 0.
		GridBagConstraints gbcCentralPanel = new GridBagConstraints();
		gbcCentralPanel.gridx = 0;
		gbcCentralPanel.gridy = 0;
		gbcCentralPanel.weightx = 1.0;
		gbcCentralPanel.weighty = 1.0;
		gbcCentralPanel.fill = GridBagConstraints.BOTH;
		getCentralPanel().add(leftContainer, gbcCentralPanel);
		leftContainer.add(getAScanLayeredPane());

		// right container
		JPanel rightContainer = UiPanelFactoryUtils.createNonOpaquePanel();
		rightContainer.setBorder(new EmptyBorder(0, 10, 0, 0));
		rightContainer.setLayout(new BoxLayout(rightContainer, BoxLayout.Y_AXIS));
		// Right cell: no extra space in either direction, stretched horizontally only and pinned
		// to the top of its cell.
		gbcCentralPanel.gridx = 1;
		gbcCentralPanel.weightx = 0.0;
		gbcCentralPanel.weighty = 0.0;
		gbcCentralPanel.fill = GridBagConstraints.HORIZONTAL;
		gbcCentralPanel.anchor = GridBagConstraints.NORTH;
		getCentralPanel().add(rightContainer, gbcCentralPanel);
		((GridBagLayout) getUiConfig().getHeaderPanel().getLayout()).columnWeights = new double[] { 0.0, 1.0 };
		((GridBagLayout) getUiConfig().getHeaderPanel().getLayout()).columnWidths = new int[] { 0, 0 };
		// These casts need the configuration's header and content panels to use GridBagLayout,
		// otherwise a ClassCastException is thrown here.
		GridBagLayout gridBagLayout_pConf = (GridBagLayout) getUiConfig().getContentPanel().getLayout();
		gridBagLayout_pConf.rowWeights = new double[] { 0.0, 0.0 };
		gridBagLayout_pConf.rowHeights = new int[] { 0, 0 };
		rightContainer.add(getUiConfig());
		// Five-pixel vertical gap between the configuration block and the form.
		rightContainer.add(Box.createVerticalStrut(5));
		// A BorderLayout wrapper lets the form fill the full width of the vertical box.
		JPanel panel = UiPanelFactoryUtils.createNonOpaquePanel();
		panel.setLayout(new BorderLayout());
		panel.add(intSubBottomRightPanel(), BorderLayout.CENTER);
		rightContainer.add(panel);
	}

	/**
	 * Panneau des parametres, du sabot et de la mesure.
	 */
	private JPanel intSubBottomRightPanel() {
		// Four declared columns, the first at least 150 pixels wide, and nine rows: 0 parameters
		// title, 1 transducer label and two icon buttons, 2 transducer name with aperture and
		// element widgets, 3 channel panel, 4 wedge title, 5 thickness, 6 measure title, 7 status,
		// 8 velocity.
		JPanel result = UiPanelFactoryUtils.createNonOpaquePanel();

		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[] { 150, 0, 0, 0 };
		gridBagLayout.rowHeights = new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0 };
		gridBagLayout.columnWeights = new double[] { 0.0, 0.0, 0.0, 0.0 };
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0 };
		result.setLayout(gridBagLayout);

		// Parameters panel
		JLabel lblParameters = UiLabelFactory.createLabelTitre1Formulaire(new LocalizedString(
				ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Probe.Interior.Wedge.Velocity.LBL_PARAMETERS));
		GridBagConstraints gbc_lblParameters = new GridBagConstraints();
		gbc_lblParameters.gridwidth = 5;
		gbc_lblParameters.anchor = GridBagConstraints.WEST;
		gbc_lblParameters.insets = new Insets(0, 0, 5, 5);
		gbc_lblParameters.gridx = 0;
		gbc_lblParameters.gridy = 0;
		result.add(lblParameters, gbc_lblParameters);

		// Sets the X alignment of the title label to centre.
		lblParameters.setAlignmentX(0.5f);

		JLabel lblTransducer = UiLabelFactory
				.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Probe.Interior.Wedge.Velocity.LBL_TRANSDUCER));
		GridBagConstraints gbc_lblTransducer = new GridBagConstraints();
		// Row 1: label right-aligned in column 0, followed by the load button (column 1) and the
		// current-transducer button (column 2).
		gbc_lblTransducer.anchor = GridBagConstraints.EAST;
		gbc_lblTransducer.insets = new Insets(0, 0, 5, 0);
		gbc_lblTransducer.gridx = 0;
		gbc_lblTransducer.gridy = 1;
		result.add(lblTransducer, gbc_lblTransducer);

		GridBagConstraints gbc_btnLoad = new GridBagConstraints();
		gbc_btnLoad.insets = new Insets(0, 0, 5, 0);
		gbc_btnLoad.gridx = 1;
		gbc_btnLoad.gridy = 1;
		result.add(getBtnLoadTransducer(), gbc_btnLoad);

		GridBagConstraints gbc_btnReset = new GridBagConstraints();
		gbc_btnReset.insets = new Insets(0, 0, 5, 0);
		gbc_btnReset.gridx = 2;
		gbc_btnReset.gridy = 1;
		result.add(getBtnCurrentTransducer(), gbc_btnReset);

		GridBagConstraints gbc_lblTransducername = new GridBagConstraints();
		// Spans columns 0 to 3 of row 2, the same cells the aperture label, element-count field
		// and elements label use below; those three start hidden, so only the name shows at first.
		gbc_lblTransducername.anchor = GridBagConstraints.CENTER;
		gbc_lblTransducername.insets = new Insets(0, 0, 5, 5);
		gbc_lblTransducername.gridwidth = 4;
		gbc_lblTransducername.gridx = 0;
		gbc_lblTransducername.gridy = 2;
		result.add(getLblTranducerName(), gbc_lblTransducername);

		GridBagConstraints gbc_lblAperture = new GridBagConstraints();
		gbc_lblAperture.anchor = GridBagConstraints.WEST;
		gbc_lblAperture.insets = new Insets(0, 0, 5, 5);
		gbc_lblAperture.gridx = 0;
		gbc_lblAperture.gridy = 2;
		result.add(getLblAperture(), gbc_lblAperture);

		GridBagConstraints gbc_txtNbelements = new GridBagConstraints();
		gbc_txtNbelements.fill = GridBagConstraints.HORIZONTAL;
		gbc_txtNbelements.gridwidth = 2;
		gbc_txtNbelements.insets = new Insets(0, 0, 5, 5);
		gbc_txtNbelements.gridx = 1;
		gbc_txtNbelements.gridy = 2;
		result.add(getNumNbElements(), gbc_txtNbelements);
		// Preferred width of the element-count field, in characters.
		getNumNbElements().setColumns(10);

		GridBagConstraints gbc_lblElements = new GridBagConstraints();
		gbc_lblElements.anchor = GridBagConstraints.WEST;
		gbc_lblElements.insets = new Insets(0, 0, 5, 5);
		gbc_lblElements.gridx = 3;
		gbc_lblElements.gridy = 2;
		result.add(getLblElements(), gbc_lblElements);

		GridBagConstraints gbc_lblSubERChannelPanel = new GridBagConstraints();
		gbc_lblSubERChannelPanel.anchor = GridBagConstraints.WEST;
		gbc_lblSubERChannelPanel.insets = new Insets(0, 0, 5, 5);
		gbc_lblSubERChannelPanel.gridx = 0;
		gbc_lblSubERChannelPanel.gridy = 3;
		// The channel panel spans the row; its preferred size of 450x100 is set in
		// getSubERChannelPanel, and setTransducerType shows or hides it.
		gbc_lblSubERChannelPanel.gridwidth = 5;
		result.add(getSubERChannelPanel(), gbc_lblSubERChannelPanel);

		// Wedge panel
		JLabel lblWedge = UiLabelFactory
				.createLabelTitre1Formulaire(new LocalizedString(resourceBundle, LocalizedResources.Specific.Equipment.Probe.Interior.Wedge.Velocity.LBL_WEDGE));
		GridBagConstraints gbc_lblWedge = new GridBagConstraints();
		gbc_lblWedge.gridwidth = 5;
		gbc_lblWedge.anchor = GridBagConstraints.WEST;
		gbc_lblWedge.insets = new Insets(0, 0, 5, 5);
		gbc_lblWedge.gridx = 0;
		gbc_lblWedge.gridy = 4;
		result.add(lblWedge, gbc_lblWedge);

		JLabel lblThickness = UiLabelFactory
				.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Probe.Interior.Wedge.Velocity.LBL_THICKNESS));
		GridBagConstraints gbc_lblThickness = new GridBagConstraints();
		// Row 5: thickness label in column 0, editable field in column 1, distance unit in column
		// 2.
		gbc_lblThickness.anchor = GridBagConstraints.EAST;
		gbc_lblThickness.insets = new Insets(0, 0, 5, 5);
		gbc_lblThickness.gridx = 0;
		gbc_lblThickness.gridy = 5;
		result.add(lblThickness, gbc_lblThickness);

		GridBagConstraints gbc_txtThickness = new GridBagConstraints();
		gbc_txtThickness.fill = GridBagConstraints.HORIZONTAL;
		gbc_txtThickness.insets = new Insets(0, 0, 5, 5);
		gbc_txtThickness.gridx = 1;
		gbc_txtThickness.gridy = 5;
		result.add(getTxtThickness(), gbc_txtThickness);
		// Six character columns give the preferred width of the thickness field.
		getTxtThickness().setColumns(6);

		GridBagConstraints gbc_lblMm = new GridBagConstraints();
		gbc_lblMm.anchor = GridBagConstraints.WEST;
		gbc_lblMm.insets = new Insets(0, 0, 5, 5);
		gbc_lblMm.gridx = 2;
		gbc_lblMm.gridy = 5;
		result.add(getLblUnitThickness(), gbc_lblMm);

		// Wedge measurement panel
		JLabel lblMeasure = UiLabelFactory
				.createLabelTitre1Formulaire(new LocalizedString(resourceBundle, LocalizedResources.Specific.Equipment.Probe.Interior.Wedge.Velocity.LBL_MEASURE));
		GridBagConstraints gbc_lblMeasure = new GridBagConstraints();
		gbc_lblMeasure.gridwidth = 5;
		gbc_lblMeasure.anchor = GridBagConstraints.WEST;
		gbc_lblMeasure.insets = new Insets(0, 0, 5, 5);
		gbc_lblMeasure.gridx = 0;
		gbc_lblMeasure.gridy = 6;
		result.add(lblMeasure, gbc_lblMeasure);

		GridBagConstraints gbc_lblMeasuremsg = new GridBagConstraints();
		gbc_lblMeasuremsg.gridwidth = 5;
		gbc_lblMeasuremsg.anchor = GridBagConstraints.WEST;
		gbc_lblMeasuremsg.insets = new Insets(0, 0, 5, 5);
		gbc_lblMeasuremsg.gridx = 0;
		gbc_lblMeasuremsg.gridy = 7;
		// Row 7 shows the message that matches the current measure mode, set up in
		// getLblMeasureStatus.
		result.add(getLblMeasureStatus(), gbc_lblMeasuremsg);

		JLabel lblVelocity = UiLabelFactory
				.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Probe.Interior.Wedge.Velocity.LBL_VELOCITY));
		GridBagConstraints gbc_lblVelocity = new GridBagConstraints();
		// Row 8: velocity label, speed field, speed unit, then the light grey label in column 3.
		gbc_lblVelocity.anchor = GridBagConstraints.EAST;
		gbc_lblVelocity.insets = new Insets(0, 0, 5, 5);
		gbc_lblVelocity.gridx = 0;
		gbc_lblVelocity.gridy = 8;
		result.add(lblVelocity, gbc_lblVelocity);

		GridBagConstraints gbc_txtVelocity = new GridBagConstraints();
		gbc_txtVelocity.fill = GridBagConstraints.HORIZONTAL;
		gbc_txtVelocity.insets = new Insets(0, 0, 5, 5);
		gbc_txtVelocity.gridx = 1;
		gbc_txtVelocity.gridy = 8;
		result.add(getTxtSpeed(), gbc_txtVelocity);
		// Four character columns give the preferred width of the speed field.
		getTxtSpeed().setColumns(4);

		GridBagConstraints gbc_lblSpeedunit = new GridBagConstraints();
		gbc_lblSpeedunit.anchor = GridBagConstraints.WEST;
		gbc_lblSpeedunit.insets = new Insets(0, 0, 5, 5);
		gbc_lblSpeedunit.gridx = 2;
		gbc_lblSpeedunit.gridy = 8;
		result.add(getLblUnitSpeed(), gbc_lblSpeedunit);

		GridBagConstraints gbc_lblVelocityMsg = new GridBagConstraints();
		gbc_lblVelocityMsg.anchor = GridBagConstraints.WEST;
		gbc_lblVelocityMsg.insets = new Insets(0, 0, 5, 5);
		gbc_lblVelocityMsg.gridx = 3;
		gbc_lblVelocityMsg.gridy = 8;
		result.add(getLblVitesseSabot(), gbc_lblVelocityMsg);

		return result;
	}

	/**
	 * Mesure et % de correction vitesse.
	 */
	private void fillButtonBand_BottomLeft() {
		// Bottom band: one gradient ribbon fills the band through a BorderLayout.
		getButtonBand_BottomLeft().setLayout(new BorderLayout(0, 0));
		// Bande inferieure: boutons a gauche et mesure a droite.
		JPanel panel_5 = UiPanelFactoryUtils.createImpactGradientRibbon();
		panel_5.setBorder(new EmptyBorder(0, 0, 0, 0));
		GridBagLayout gbl_panel_5 = new GridBagLayout();
		// Minimum widths 310, 254, 0 and 245 pixels; only column 3 has weight 1.0, so extra width
		// goes there and the measure button, anchored west, stays at its left edge.
		gbl_panel_5.columnWidths = new int[] { 310, 254, 0, 245, 0 };
		gbl_panel_5.rowHeights = new int[] { 10, 0 };
		gbl_panel_5.columnWeights = new double[] { 0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE };
		gbl_panel_5.rowWeights = new double[] { 1.0, Double.MIN_VALUE };
		panel_5.setLayout(gbl_panel_5);

		// Boutons gauche (% + Raz)
		GridBagConstraints gbc_btnPercent = new GridBagConstraints();
		// Percent button in column 0, with five pixels of space on its right.
		gbc_btnPercent.insets = new Insets(0, 0, 0, 5);
		gbc_btnPercent.gridx = 0;
		gbc_btnPercent.gridy = 0;
		panel_5.add(getBtnPercent(), gbc_btnPercent);

		// bouton droit
		GridBagConstraints gbc_btnMesurer = new GridBagConstraints();
		gbc_btnMesurer.anchor = GridBagConstraints.WEST;
		gbc_btnMesurer.gridx = 3;
		gbc_btnMesurer.gridy = 0;
		panel_5.add(getBtnMesurer(), gbc_btnMesurer);
		// The ribbon is added to the band before the reset button is added to it; placement
		// depends only on gridx, not on the order of adds.
		getButtonBand_BottomLeft().add(panel_5);

		// boutons gauche
		GridBagConstraints gbc_btnRAZ = new GridBagConstraints();
		// Reset button in column 1, pushed to the right of its cell with an 18-pixel right margin.
		gbc_btnRAZ.anchor = GridBagConstraints.EAST;
		gbc_btnRAZ.insets = new Insets(0, 0, 0, 18);
		gbc_btnRAZ.gridx = 1;
		gbc_btnRAZ.gridy = 0;
		panel_5.add(getBtnRAZ(), gbc_btnRAZ);
	}

	@Override
	protected ILazyPanel[] getRegisteredLazyComponents() {
		// Only the navigation panel is declared as a lazy component for the superclass.
		return new ILazyPanel[] { getPanelNavigation() };
	}

	// Acces a la variable uiConfig
	public UiConfiguration getUiConfig() {
		if (uiConfig == null) {
			// Built once by the panel factory; later calls return the same configuration block.
			uiConfig = UiPanelFactory.createUiConfiguration();
		}
		return uiConfig;
	}

	private JLabel getLblAperture() {
		if (lblAperture == null) {
			// Created hidden; it shares row 2 with the transducer name label.
			lblAperture = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Probe.Interior.Wedge.Velocity.LBL_APERTURE));
			lblAperture.setVisible(false);
		}
		return lblAperture;
	}

	/**
	 * Returns the wider ImpactTextField type although the field holds a NumberImpactTextField of
	 * Integer; the field starts hidden.
	 */
	public ImpactTextField getNumNbElements() {
		if (numNbElements == null) {
			numNbElements = UiFactory.createIntegerTextField();
			numNbElements.setVisible(false);
		}
		return numNbElements;
	}

	private JLabel getLblElements() {
		if (lblElements == null) {
			// Created hidden, like the aperture label and element-count field of the same row.
			lblElements = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Probe.Interior.Wedge.Velocity.lBL_ELEMENTS));
			lblElements.setVisible(false);
		}
		return lblElements;
	}

	public SubERChannelPanel getSubERChannelPanel() {
		if (subERChannelPanel == null) {
			subERChannelPanel = new SubERChannelPanel();
			// Fixed preferred size of 450 by 100 pixels for the channel sub-panel.
			subERChannelPanel.setPreferredSize(new Dimension(450, 100));
		}
		return subERChannelPanel;
	}

	public JEditorPane getEditorPaneEmission() {
		// Delegates to the configuration block, building it first if needed.
		return getUiConfig().getPanelLeftConfiguration();
	}

	public JEditorPane getEditorPaneTranslator() {
		// Delegates to the configuration block, building it first if needed.
		return getUiConfig().getPanelRightInformation();
	}

	public NumberImpactTextField<Double> getTxtSpeed() {
		if (txtSpeed == null) {
			txtSpeed = UiFactory.createDoubleTextField();
			// Starts disabled, so the user cannot type a velocity until other code enables the
			// field.
			txtSpeed.setEnabled(false);
		}
		return txtSpeed;
	}

	public NumberImpactTextField<Double> getTxtThickness() {
		if (txtThickness == null) {
			// Editable double field for the wedge thickness, created once.
			txtThickness = UiFactory.createDoubleTextField();
		}
		return txtThickness;
	}

	public ScanLayeredPane getAScanLayeredPane() {
		if (aScanLayeredPane == null) {
			// Scan pane built without its own buttons, created once.
			aScanLayeredPane = UiPanelFactory.createEmptyScanPaneWithoutButton();
		}
		return aScanLayeredPane;
	}

	/**
	 * Returns the lblSpeedWedge field; it starts with empty text.
	 */
	public JLabel getLblVitesseSabot() {
		if (lblSpeedWedge == null) {
			// libelle en gris clair
			lblSpeedWedge = UiLabelFactory.createUnlocalizedLabelData("");
			lblSpeedWedge.setForeground(Color.LIGHT_GRAY);
		}
		return lblSpeedWedge;
	}

	public JButton getBtnPercent() {
		if (btnPercent == null) {
			// The button text comes from the BTN_80_PERCENT key.
			btnPercent = UiButtonFactory.createImpactButton(new LocalizedString(ResourceService.getDefault().getBundle(),
					LocalizedResources.Specific.Equipment.Probe.Interior.Wedge.Velocity.BTN_80_PERCENT));
		}
		return btnPercent;
	}

	public JButton getBtnRAZ() {
		if (btnRAZ == null) {
			// The button text comes from the BTN_RAZ key.
			btnRAZ = UiButtonFactory.createImpactButton(new LocalizedString(ResourceService.getDefault().getBundle(),
					LocalizedResources.Specific.Equipment.Probe.Interior.Wedge.Velocity.BTN_RAZ));
		}
		return btnRAZ;
	}

	// bouton mesure
	public JButton getBtnMesurer() {
		if (btnMesurer == null) {
			// The button text comes from the BTN_MEASURE key.
			btnMesurer = UiButtonFactory.createImpactButton(new LocalizedString(ResourceService.getDefault().getBundle(),
					LocalizedResources.Specific.Equipment.Probe.Interior.Wedge.Velocity.BTN_MEASURE));
		}
		return btnMesurer;
	}

	public ImpactLabelMulti<MeasureNPoints.EnumMeasureMode> getLblMeasureStatus() {
		if (lblMeasureStatus == null) {
			// Each of the four measure modes maps to its own message and colour: black for the two
			// echo-selection prompts, dark green for success, red for failure.
			lblMeasureStatus = UiLabelFactory.createLabelMulti(MeasureNPoints.EnumMeasureMode.class);
			lblMeasureStatus.addValue(MeasureNPoints.EnumMeasureMode.SelectOneOrManyEcho,
					new LocalizedString(resourceBundle, LocalizedResources.Specific.Equipment.Probe.Interior.Wedge.Velocity.LBL_SELECT_ECHO), Color.BLACK);
			lblMeasureStatus.addValue(MeasureNPoints.EnumMeasureMode.SelectSecondEcho,
					new LocalizedString(resourceBundle, LocalizedResources.Specific.Equipment.Probe.Interior.Wedge.Velocity.LBL_SELECT_SECOND_ECHO),
					Color.BLACK);
			lblMeasureStatus.addValue(MeasureNPoints.EnumMeasureMode.MeasureDone,
					new LocalizedString(resourceBundle, LocalizedResources.Specific.Equipment.Probe.Interior.Wedge.Velocity.LBL_MEASURE_SUCCESSFUL),
					Color.GREEN.darker());
			lblMeasureStatus.addValue(MeasureNPoints.EnumMeasureMode.MeasureFailed,
					new LocalizedString(resourceBundle, LocalizedResources.Specific.Equipment.Probe.Interior.Wedge.Velocity.LBL_MEASURE_FAILED),
					Color.RED);
		}
		return lblMeasureStatus;
	}

	public JLabel getLblTranducerName() {
		if (lblTranducerName == null) {
			// Starts empty; setMaxTextWidth caps its text width at 200.
			lblTranducerName = UiLabelFactory.createUnlocalizedLabelParametre("");
			lblTranducerName.setMaxTextWidth(200);
		}
		return lblTranducerName;
	}

	public JButton getBtnCurrentTransducer() {
		if (btnCurrentTransducer == null) {
			// Icon-only button loaded from RAZ.png.
			btnCurrentTransducer = UiButtonFactory.createImpactButtonIcon("RAZ.png");
		}
		return btnCurrentTransducer;
	}

	public JButton getBtnLoadTransducer() {
		if (btnLoadTransducer == null) {
			// Icon-only button loaded from libraryFolder.png.
			btnLoadTransducer = UiButtonFactory.createImpactButtonIcon("libraryFolder.png");
		}
		return btnLoadTransducer;
	}

	public EmptyImpactPopupCancelValid getUiChoixTraducteurPopUp() {
		if (choixTraducteurPopUp == null) {
			// Built by UiFactory from the class on first call, then reused.
			choixTraducteurPopUp = UiFactory.createUi(UiChoixTraducteurSpeed.class);
		}
		return this.choixTraducteurPopUp;
	}

	public void setTransducerType(final EnumTransducerType newTransducerType) {
		// Null and an unchanged type are ignored with no event; for example null then CONV shows
		// the channel panel and fires null to CONV, and a second CONV call returns at once.
		if (this.transducerType == newTransducerType || newTransducerType == null) {
			return;
		}

		switch (newTransducerType) {
		case CONV:
			getSubERChannelPanel().setVisible(true);
			break;
		case PA:
			getSubERChannelPanel().setVisible(false);
			break;
		// Not reached with the two current constants; a new constant without a case would throw
		// here.
		default:
			throw new UnsupportedOperationException();
		}

		// The event fires before the field is updated, so getTransducerType still returns the old
		// type while listeners run.
		this.firePropertyChange("transducerType", this.transducerType, newTransducerType);
		this.transducerType = newTransducerType;
	}

	public EnumTransducerType getTransducerType() {
		return this.transducerType;
	}

	@Override
	protected INavigationParameterNodes getNavigationParametersNode() {
		// Navigation parameters come from the wedge velocity check node of the current transducer
		// in the global context.
		return getGlobalContext().getCurrentTransducerNode().getVerificationSabotVitesseNode();
	}

	@Override
	protected TransducerNode getTransducerNode() {
		// Same node chain as getNavigationParametersNode, ending at its transducer node.
		return getGlobalContext().getCurrentTransducerNode().getVerificationSabotVitesseNode().getTransducerNode();
	}

	@Override
	public UiNavigationWedgeSpeedParameters buildPanelNavigation(final UiNavigationDefaultContext navigationContext) {
		// Creates the navigation panel for the registered lazy components.
		return UiFactory.createUiNavigationWedgeSpeedParameters(navigationContext);
	}

	public EnumImpactComboBox<EnumConnector> getConnectorSelector() {
		// This and the following accessors delegate to the channel sub-panel, creating it first if
		// needed.
		return getSubERChannelPanel().getConnectorSelector();
	}

	public JPanel getConnectorPanel() {
		return getSubERChannelPanel().getConnectorPanel();
	}

	public final ImpactButtonGroup getChannelEmissionRdBtnGroup() {
		return getSubERChannelPanel().getChannelEmissionRdBtnGroup();
	}

	public final ImpactButtonGroup getChannelReceptionRdBtnGroup() {
		return getSubERChannelPanel().getChannelReceptionRdBtnGroup();
	}

	public final NumberImpactTextField<Integer> getFtfEmissionChannel() {
		return getSubERChannelPanel().getFtfEmissionChannel();
	}

	public final NumberImpactTextField<Integer> getFtfReceptionChannel() {
		return getSubERChannelPanel().getFtfReceptionChannel();
	}

	public final JPanel getChannelRContainer() {
		return getSubERChannelPanel().getChannelRContainer();
	}

	public final JPanel getChannelEContainer() {
		return getSubERChannelPanel().getChannelEContainer();
	}

	public JButton getBtnInstructions() {
		if (btnInstructions == null) {
			// The button text comes from a key in the gates settings resources.
			btnInstructions = UiButtonFactory
					.createImpactButton(new LocalizedString(ResourceService.getDefault().getBundle(),
							LocalizedResources.Specific.Settings.Gates.Interior.BTN_INSTRUCTIONS));
		}
		return btnInstructions;
	}

	/** Back to the probe screen. */
	public JButton getBtnValider() {
		if (btnValider == null) {
			btnValider = UiButtonFactory.createValidImpactButton(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.PopUp.Generic.LBL_OK));
		}
		return btnValider;
	}

	private void addBtnInstructions() {
		JPanel btnInstructionContainer = UiPanelFactoryUtils.createNonOpaquePanel();
		// The instructions and OK buttons sit side by side in a horizontal box.
		btnInstructionContainer.setLayout(new BoxLayout(btnInstructionContainer, BoxLayout.X_AXIS));
		btnInstructionContainer.add(getBtnInstructions());
		btnInstructionContainer.add(getBtnValider());

		// The right alignment of the box comes from this FlowLayout.
		getButtonBand_UpperRight().setLayout(new FlowLayout(FlowLayout.RIGHT));
		getButtonBand_UpperRight().setBorder(new EmptyBorder(4, 0, 0, 0));
		// The BorderLayout.EAST argument is passed along with the box.
		getButtonBand_UpperRight().add(btnInstructionContainer, BorderLayout.EAST);

		// Centres the instructions button's content vertically.
		getBtnInstructions().setVerticalAlignment(SwingConstants.CENTER);
	}

	public UiPopUpVerifSpeedInstructions getVerifSpeedInstructions() {
		// The instructions popup is created on first request and reused afterwards.
		if (instructionPopup == null) {
			instructionPopup = new UiPopUpVerifSpeedInstructions();
		}
		return instructionPopup;
	}

	/**
	 * Inner class, so each popup belongs to an enclosing UiVerifSpeed instance.
	 */
	public class UiPopUpVerifSpeedInstructions extends UiPopUpInstructions {
		public UiPopUpVerifSpeedInstructions() {
			super();
			// Reference used by UiPopUpInstructions for this screen's instruction content.
			setReference("prepverif/sabot/verif_speed_instructions");
		}
	}
}
