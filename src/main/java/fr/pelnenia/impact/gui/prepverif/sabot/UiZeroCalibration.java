/*
 * Builds the Swing screen for the zero calibration step: an A-scan view fills the left side, and a
 * right column stacks a configuration panel above a measurement panel. That measurement panel
 * holds the channel selector, the measure status message and a read-only height readout. Each
 * widget is created on the first call to its getter and reused afterwards, and initComponents
 * places the widgets only through those getters. The class attaches no listeners itself; its
 * public getters expose the widgets so that other code can drive them. The navigation node and the
 * transducer node both come from the global context's current transducer.
 */
package fr.pelnenia.impact.gui.prepverif.sabot;

import static fr.pelnenia.impact.resources.LocalizedResources.Specific.Equipment.Probe.Interior.References.ZeroCalibration.BTN_80_PERCENT;
import static fr.pelnenia.impact.resources.LocalizedResources.Specific.Equipment.Probe.Interior.References.ZeroCalibration.BTN_MEASURE;
import static fr.pelnenia.impact.resources.LocalizedResources.Specific.Equipment.Probe.Interior.References.ZeroCalibration.BTN_RESET;
import static fr.pelnenia.impact.resources.LocalizedResources.Specific.Equipment.Probe.Interior.References.ZeroCalibration.LBL_HEIGHT;
import static fr.pelnenia.impact.resources.LocalizedResources.Specific.Equipment.Probe.Interior.References.ZeroCalibration.LBL_MEASURE;
import static fr.pelnenia.impact.resources.LocalizedResources.Specific.Equipment.Probe.Interior.References.ZeroCalibration.LBL_MSG_FAIL;
import static fr.pelnenia.impact.resources.LocalizedResources.Specific.Equipment.Probe.Interior.References.ZeroCalibration.LBL_MSG_OK;
import static fr.pelnenia.impact.resources.LocalizedResources.Specific.Equipment.Probe.Interior.References.ZeroCalibration.LBL_PARAMETERS;
import static fr.pelnenia.impact.resources.LocalizedResources.Specific.Equipment.Probe.Interior.References.ZeroCalibration.LBL_SELECT_ECHO;
import static fr.pelnenia.impact.resources.LocalizedResources.Specific.Equipment.Probe.Interior.References.ZeroCalibration.LBL_SELECT_SECOND_ECHO;
import static fr.pelnenia.impact.resources.LocalizedResources.Specific.Equipment.Probe.Interior.References.ZeroCalibration.LBL_ZERO_CALIBRATION;
import static fr.pelnenia.impact.resources.LocalizedResources.Specific.Settings.Gates.Interior.BTN_INSTRUCTIONS;

import fr.pelnenia.impact.core.node.INavigationParameterNodes;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.swing.button.ImpactButtonGroup;
import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.core.swing.label.ImpactDistanceUnitLabel;
import fr.pelnenia.impact.core.swing.label.ImpactLabel;
import fr.pelnenia.impact.core.swing.label.ImpactLabelMulti;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.core.swing.textField.NumberImpactTextField;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.gui.prepverif.sonde.SubERChannelPanel;
import fr.pelnenia.impact.gui.tools.PanneauEtapeScan;
import fr.pelnenia.impact.gui.tools.UiConfiguration;
import fr.pelnenia.impact.gui.tools.UiPopUpInstructions;
import fr.pelnenia.impact.presenter.tools.MeasureNPoints.EnumMeasureMode;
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
import java.awt.Insets;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * <p>
 * Panneau de calibration du zéro<br>
 * classe UI_ZeroCalibration .

 */

public class UiZeroCalibration extends PanneauEtapeScan<UiNavigationZeroCalibrationParameters> {

	private static final long serialVersionUID = 4126948109449461491L;

	/**
	 * Resolved once when the class loads and shared by every instance; the title string below and
	 * the measure status messages are built from this default bundle.
	 */
	private static final IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();
	private static final ILocalizedString localizedString = new LocalizedString(resourceBundle,LBL_ZERO_CALIBRATION);
	/**
	 * Each component field below stays null until its getter first runs; code in the class reads
	 * them through the getters, except the two editor-pane accessors, which read uiConfiguration
	 * directly.
	 */
	private JPanel pnlLeft;
	private JPanel pnlRight;
	private ScanLayeredPane ascan;
	private UiConfiguration uiConfiguration;
	private JPanel pnlMeasure;
	private ImpactLabel lblParameters;
	private SubERChannelPanel subERChannelPanel;
	private ImpactLabel  lblMeasure;
	private ImpactLabel lblHeight;
	/**
	 * Shows one message per measure mode, each with its own colour, as registered in
	 * getLblMeasureStatus.
	 */
	private ImpactLabelMulti<EnumMeasureMode> lblMeasureStatus;
	/**
	 * Displays a computed height only; the getter makes it non-editable.
	 */
	private NumberImpactTextField<Double> ftfHeight;
	private JLabel lblHeightUnit;
	private JLabel lblDefaultHeight;
	private JShapedButton btnCompute;
	private JShapedButton btnReset;
	private JShapedButton btnPercent;
	private JButton btnInstructions;
	private JShapedButton btnValider;

	/**
	 * Les status d'une zero clibration
	 *
	 */
	public static enum ComputationStatus {
		OK,
		FAIL;
	}

	/**
	 * Built on the first call to getZeroCalibrationInstructions and then reused.
	 */
	private UiPopUpZeroCalibrationInstructions instructionPopup;

	/**
	 * construit la classe sur base de la localized string.
	 */
	public UiZeroCalibration() {
		// The screen title is the zero calibration string resolved at class load.
		super(localizedString);
	}

	@Override
	public void initIHM() {
		// The base class setup runs first; initComponents then fills the central panel and the
		// button bands that the base class exposes.
		super.initIHM();
		this.initComponents();
	}

	/**
	 * Initialise les éléments du composant graphique.
	 * <p>
	 */
	private void  initComponents() {
		
		// The instructions and OK buttons go into the upper-right band before the central grid is
		// laid out.
		this.addBtnInstructions();
		
		GridBagLayout gbl = new GridBagLayout();
		// Column 1 gets a minimum width of 300 px, while column 0 sizes from its content; with
		// weightx 1 on the left cell, column 0 takes all extra width.
		gbl.columnWidths = new int[]{0,300};
		this.getCentralPanel().setLayout(gbl);
		this.getCentralPanel().setBorder(new EmptyBorder(1,1,1,1));
		GridBagConstraints gbcPnlLeft=new GridBagConstraints();
		gbcPnlLeft.fill = GridBagConstraints.BOTH;
		// A 10 px right inset separates the scan area from the right column.
		gbcPnlLeft.insets = new Insets(0,0 , 0,10);
		gbcPnlLeft.gridx = 0;
		gbcPnlLeft.gridy = 0;
		gbcPnlLeft.weightx = 1.0;
		gbcPnlLeft.weighty = 1.0;
		this.getCentralPanel().add(this.getPnlLeft(),gbcPnlLeft);
		GridBagConstraints gbcPnlRight = new GridBagConstraints();
		gbcPnlRight.fill = GridBagConstraints.BOTH;
		gbcPnlRight.gridx = 1;
		gbcPnlRight.gridy = 0;
		// With weight 0 the right column keeps its preferred width (at least 300 px) when the
		// window grows, and only the scan widens.
		gbcPnlRight.weightx = 0;
		this.getCentralPanel().add(this.getPnlRight(),gbcPnlRight);

		this.getPnlLeft().setLayout(new BorderLayout(0,5));
		// The A-scan fills the whole left panel; the 5 px vertical gap only matters if north or
		// south parts are added.
		this.getPnlLeft().add(this.getAscan(),BorderLayout.CENTER);

		this.getPnlRight().setLayout(new BorderLayout( 0,5));
		// Configuration sits on top at its preferred height, and the measure panel takes the
		// remaining height.
		this.getPnlRight().add(this.getUiConfiguration(),BorderLayout.NORTH);
		this.getPnlRight().add(this.getPnlMeasure(),BorderLayout.CENTER);
		
		GridBagLayout gbl_pnlMeasure = new GridBagLayout();
		// Four columns with minimum widths 160, 120, 0 and 0 px; only the last has weight, so it
		// absorbs spare width and pushes the default-height hint to the right edge.
		gbl_pnlMeasure.columnWidths = new int[]{160, 120, 0, 0};
		gbl_pnlMeasure.rowHeights = new int[]{0, 0, 0, 0, 0, 0, 0, 0};
		gbl_pnlMeasure.columnWeights = new double[]{0.0, 0.0,  0.0, 1.0};
		// Eight rows, of which only the last has weight 1; that empty row 7 soaks up spare height
		// so rows 0 to 6 stay packed at the top. Row 2 is left empty as a gap.
		gbl_pnlMeasure.rowWeights = new double[]{0.0, 0.0, 0.0,  0.0, 0.0,0.0, 0.0,1.0};
		getPnlMeasure().setLayout(gbl_pnlMeasure);
		GridBagConstraints gbc_lblParameters = new GridBagConstraints();
		gbc_lblParameters.insets = new Insets(0, 5, 0, 5);
		gbc_lblParameters.anchor = GridBagConstraints.WEST;
		gbc_lblParameters.gridx = 0;
		gbc_lblParameters.gridy = 0;
		getPnlMeasure().add(getLblParameters(), gbc_lblParameters);
		GridBagConstraints gbc_subERChannelPnl = new GridBagConstraints();
		gbc_subERChannelPnl.insets = new Insets(0, 5, 0, 5);
		gbc_subERChannelPnl.anchor = GridBagConstraints.EAST;
		gbc_subERChannelPnl.gridx = 0;
		gbc_subERChannelPnl.gridy = 1;
		// The channel panel spans columns 0 to 2 on row 1 and is anchored east inside that span.
		gbc_subERChannelPnl.gridwidth = 3;
		getPnlMeasure().add(getSubERChannelPanel(), gbc_subERChannelPnl);
		JSeparator separator = new JSeparator();
		separator.setForeground(UiColorFactory.PAINT_SEPARATOR);
		GridBagConstraints gbc_separator = new GridBagConstraints();
		gbc_separator.insets = new Insets(0,0,5,0);
		gbc_separator.fill = GridBagConstraints.HORIZONTAL;
		gbc_separator.gridx = 0;
		gbc_separator.gridy = 3;
		// The separator on row 3 is stretched across the grid's width with a 5 px bottom gap,
		// dividing parameters from measurement.
		gbc_separator.gridwidth = 6;
		getPnlMeasure().add(separator, gbc_separator);		
		GridBagConstraints gbc_lblMeasure = new GridBagConstraints();
		gbc_lblMeasure.insets = new Insets(0, 5, 0, 5);
		gbc_lblMeasure.anchor = GridBagConstraints.WEST;
		gbc_lblMeasure.gridx = 0;
		gbc_lblMeasure.gridy = 4;
		getPnlMeasure().add(this.getLblMeasure(), gbc_lblMeasure);
		GridBagConstraints gbc_lblMessage = new GridBagConstraints();
		gbc_lblMessage.anchor = GridBagConstraints.EAST;
		gbc_lblMessage.insets = new Insets(0, 5, 0, 5);
		gbc_lblMessage.gridx = 0;
		gbc_lblMessage.gridy = 5;
		// The status message spans three columns on row 5, anchored east like the channel panel.
		gbc_lblMessage.gridwidth = 3;
		getPnlMeasure().add(this.getLblMeasureStatus(), gbc_lblMessage);
		GridBagConstraints gbc_lblHeight = new GridBagConstraints();
		// Row 6 holds label, value, unit and hint; the labels use a 20 px top inset and the field
		// 10 px, so the field's top sits 10 px higher than the label text.
		gbc_lblHeight.insets = new Insets(20, 15, 0, 5);
		gbc_lblHeight.anchor = GridBagConstraints.NORTHWEST;
		gbc_lblHeight.gridx = 0;
		gbc_lblHeight.gridy = 6;
		getPnlMeasure().add(this.getLblHeight(), gbc_lblHeight);
		GridBagConstraints gbc_ftfHeight = new GridBagConstraints();
		gbc_ftfHeight.insets = new Insets(10, 5, 0, 5);
		gbc_ftfHeight.fill = GridBagConstraints.HORIZONTAL;
		gbc_ftfHeight.anchor = GridBagConstraints.NORTHWEST;
		gbc_ftfHeight.gridx = 1;
		gbc_ftfHeight.gridy = 6;
		// The height field stretches horizontally to fill its 120 px minimum column.
		getPnlMeasure().add(this.getFtfHeight(), gbc_ftfHeight);
		GridBagConstraints gbc_lblHeightUnit = new GridBagConstraints();
		gbc_lblHeightUnit.anchor = GridBagConstraints.NORTHWEST;
		gbc_lblHeightUnit.insets = new Insets(20, 5, 0, 5);
		gbc_lblHeightUnit.gridx = 2;
		gbc_lblHeightUnit.gridy = 6;
		getPnlMeasure().add(getLblHeightUnit(), gbc_lblHeightUnit);
		GridBagConstraints gbc_lblDefaultHeight = new GridBagConstraints();
		gbc_lblDefaultHeight.anchor = GridBagConstraints.NORTHEAST;
		gbc_lblDefaultHeight.insets = new Insets(20, 5, 0, 5);
		gbc_lblDefaultHeight.gridx = 3;
		gbc_lblDefaultHeight.gridy = 6;
		// Column 3 is the weighted column, so this light-grey hint is pushed to the far right of
		// row 6.
		getPnlMeasure().add(getLblDefaultHeight(), gbc_lblDefaultHeight);
		
		// A nested non-opaque panel fills the bottom-left band through BorderLayout.CENTER and
		// carries its own grid for the three action buttons.
		JPanel pnlButtons = UiPanelFactoryUtils.createNonOpaquePanel();
		getButtonBand_BottomLeft().setLayout(new BorderLayout());
		getButtonBand_BottomLeft().add(pnlButtons,BorderLayout.CENTER);
		GridBagLayout gbl_pnlButtons = new GridBagLayout();
		gbl_pnlButtons.columnWidths = new int[]{0, 0, 0, 0};
		gbl_pnlButtons.rowHeights = new int[]{0};
		// Spare width is split 1 : 0.2 between column 0 and the empty column 3. For example, 120
		// px of spare width gives 100 px to column 0 and 20 px to column 3, which keeps Reset and
		// Measure slightly off the right edge.
		gbl_pnlButtons.columnWeights = new double[]{1.0, 0.0, 0.0, 0.2};
		gbl_pnlButtons.rowWeights = new double[]{1.0};
		pnlButtons.setLayout(gbl_pnlButtons);
		
		GridBagConstraints gbc_btnPercent = new GridBagConstraints();
		gbc_btnPercent.insets = new Insets(0, 0, 0, 5);
		gbc_btnPercent.gridx = 0;
		gbc_btnPercent.gridy = 0;
		// The 80 % button sits centred in the wide column 0, with a 5 px gap to its right.
		pnlButtons.add(getBtnPercent(), gbc_btnPercent);		
		GridBagConstraints gbc_btnReset = new GridBagConstraints();
		gbc_btnReset.anchor = GridBagConstraints.CENTER;
		// Reset and Measure each get 10 px insets on every side; those insets also set the band's
		// height.
		gbc_btnReset.insets = new Insets(10, 10, 10, 10);
		gbc_btnReset.gridx = 1;
		gbc_btnReset.gridy = 0;
		pnlButtons.add(getBtnReset(), gbc_btnReset);
		GridBagConstraints gbc_btnCompute = new GridBagConstraints();
		gbc_btnCompute.anchor = GridBagConstraints.CENTER;
		gbc_btnCompute.insets = new Insets(10, 10, 10, 10);
		gbc_btnCompute.gridx = 2;
		gbc_btnCompute.gridy = 0;
		pnlButtons.add(getBtnCompute(), gbc_btnCompute);
		
	}

	/**
	 * Getter Panel canaux.
	 * @return {@link SubERChannelPanel}
	 */
	public SubERChannelPanel getSubERChannelPanel() {
		if (subERChannelPanel == null) {
			subERChannelPanel = new SubERChannelPanel();
			// A preferred size of 450 x 150 px is set once at creation; the measure grid uses it
			// to size rows 1 and the spanned columns.
			subERChannelPanel.setPreferredSize(new Dimension(450,150));
		}
		return subERChannelPanel;
	}

	/**
	 * Getter de panel gauche.
	 * @return JPanel
	 */
	private JPanel getPnlLeft() {
		if (pnlLeft == null) {
			pnlLeft = UiPanelFactoryUtils.createNonOpaquePanel();
		}
		return pnlLeft;
	}

	/**
	 * Getter du panel à droite.
	 * @return JPanel
	 */
	private JPanel getPnlRight() {
		if (pnlRight == null) {
			pnlRight = UiPanelFactoryUtils.createNonOpaquePanel();
		}
		return pnlRight;
	}



	/**
	 * Getter de l'Ascan.
	 * @return {@link ScanLayeredPane}
	 */
	public ScanLayeredPane getAscan() {
		if (ascan == null) {
			// A scan pane without its own buttons, painted with the undefined-scan colour from the
			// theme.
			ascan = UiPanelFactory.createEmptyScanPaneWithoutButton();
			ascan.setBackground(UiColorFactory.PAINT_UNDEFINED_SCAN);
		}
		return ascan;
	}

	/**
	 * Getter du panel de configuration.
	 * @return {@link UiConfiguration}
	 */
	private UiConfiguration getUiConfiguration() {
		if (uiConfiguration == null) {
			uiConfiguration = UiPanelFactory.createUiConfiguration();
			// The cast assumes the factory's content panel uses GridBagLayout; any other layout
			// would throw ClassCastException here. A single row with weight 1 and a 100 px minimum
			// height makes the content stretch vertically.
			GridBagLayout gridBagLayout = (GridBagLayout) uiConfiguration.getContentPanel().getLayout();
			gridBagLayout.rowWeights = new double[]{1.0};
			gridBagLayout.rowHeights = new int[]{100};
		}
		return uiConfiguration;
	}

	private JPanel getPnlMeasure() {
		if(pnlMeasure==null){
			pnlMeasure = UiPanelFactoryUtils.createNonOpaquePanel();
		}
		return pnlMeasure;
	}

	private ImpactLabel getLblParameters() {
		if(lblParameters==null){
			lblParameters = UiLabelFactory.createLabelTitre1Formulaire(new LocalizedString(ResourceService.getDefault().getBundle(),LBL_PARAMETERS));
		}
		return lblParameters;
	}

	private ImpactLabel getLblMeasure() {
		if(lblMeasure ==null){
			lblMeasure = UiLabelFactory.createLabelTitre1Formulaire(new LocalizedString(ResourceService.getDefault().getBundle(),LBL_MEASURE));
		}
		return lblMeasure ;
	}

	private ImpactLabel getLblHeight() {
		if(lblHeight==null){
			lblHeight = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(),LBL_HEIGHT));
		}
		return lblHeight;
	}

	public ImpactLabelMulti<EnumMeasureMode> getLblMeasureStatus() {
		if(lblMeasureStatus==null){
			// Maps each measure mode to its message: black for the two selection prompts, darker
			// green for a successful measure, and red for a failed one.
			lblMeasureStatus = UiLabelFactory.createLabelMulti(EnumMeasureMode.class);
			lblMeasureStatus.addValue(EnumMeasureMode.SelectOneOrManyEcho, new LocalizedString(resourceBundle, LBL_SELECT_ECHO ), Color.BLACK);
			lblMeasureStatus.addValue(EnumMeasureMode.SelectSecondEcho, new LocalizedString(resourceBundle, LBL_SELECT_SECOND_ECHO ), Color.BLACK);
			lblMeasureStatus.addValue(EnumMeasureMode.MeasureDone, new LocalizedString(resourceBundle, LBL_MSG_OK ), Color.GREEN.darker());
			lblMeasureStatus.addValue(EnumMeasureMode.MeasureFailed, new LocalizedString(resourceBundle, LBL_MSG_FAIL), Color.RED);
		}
		return lblMeasureStatus;
	}

	public NumberImpactTextField<Double> getFtfHeight() {
		if(ftfHeight==null){
			// A centred, read-only double field; users cannot type in it, so its value must be set
			// by code.
			ftfHeight = UiFactory.createDoubleTextField();
			ftfHeight.setHorizontalAlignment(SwingConstants.CENTER);
			ftfHeight.setEditable(false);
		}
		return ftfHeight;
	}

	public JLabel getLblHeightUnit() {
		if(lblHeightUnit==null){
			// Shows the distance unit beside the height value.
			lblHeightUnit = new ImpactDistanceUnitLabel();
		}
		return lblHeightUnit;
	}

	public JLabel getLblDefaultHeight() {
		if(lblDefaultHeight==null){
			// Starts with empty text and is greyed with LIGHT_GRAY; callers set the default height
			// text later.
			lblDefaultHeight = UiLabelFactory.createUnlocalizedLabelData("");
			lblDefaultHeight.setForeground(Color.LIGHT_GRAY);
		}
		return lblDefaultHeight;
	}

	public JShapedButton getBtnCompute() {
		if(btnCompute==null){
			// The field is named btnCompute, but the button text comes from the measure key.
			this.btnCompute = UiButtonFactory.createImpactButton(new LocalizedString(ResourceService.getDefault().getBundle(),
					BTN_MEASURE));
		}
		return btnCompute;
	}

	/**
	 * Getter du bouton de réinitialisation.
	 * @return {@link JShapedButton}
	 */
	public JShapedButton getBtnReset() {
		if(this.btnReset==null){
			this.btnReset = UiButtonFactory.createImpactButton(new LocalizedString(ResourceService.getDefault().getBundle(),
					BTN_RESET));
		}
		return btnReset;
	}

	/**
	 * Getter du champs d'édition de la transmition.
	 * @return {@link JEditorPane}
	 */
	public JEditorPane getEditorPaneTransmition() {
		// Reads the uiConfiguration field directly, so it must be called only after
		// getUiConfiguration has run, which initIHM does through initComponents; before that the
		// field is null.
		return this.uiConfiguration.getPanelLeftConfiguration();
	}

	/**
	 * Getter du champs d'édition des données de la sonde.
	 * @return {@link JEditorPane}
	 */
	public JEditorPane getEditorPaneProbe() {
		// Same precondition as getEditorPaneTransmition: uiConfiguration must already be built by
		// initIHM.
		return this.uiConfiguration.getPanelRightInformation();
	}

	/**
	 * Retourne les composants lazy enregistrés pour ce panneau.
	 */

	@Override
	protected ILazyPanel[] getRegisteredLazyComponents() {
		// Only the navigation panel is registered as a lazily built component of this screen.
		return new ILazyPanel[]{this.getPanelNavigation()};
	}

	/**
	 * Getter du bouton 80%.
	 * @return {@link JShapedButton}
	 */
	public JShapedButton getBtnPercent() {
		if(btnPercent==null){
			btnPercent = UiButtonFactory.createImpactButton(new LocalizedString(ResourceService.getDefault().getBundle(),BTN_80_PERCENT));
		}
		return btnPercent;
	}

	/**
	 * Retourne le node de ce panneau.
	 */

	@Override
	protected INavigationParameterNodes getNavigationParametersNode() {
		// Depends on the global context holding a current transducer; the zero calibration node is
		// taken from that transducer.
		return this.getGlobalContext().getCurrentTransducerNode().getZeroCalibrationNode();
	}

	/**
	 * Retourne le node transducer courant.
	 */

	@Override
	protected TransducerNode getTransducerNode() {
		// Returns the same transducer whose zero calibration node getNavigationParametersNode
		// uses.
		return this.getGlobalContext().getCurrentTransducerNode();
	}

	/**
	 * Construit le panneau de navigation pour la classe.
	 * Cette methode est appelée lazy.
	 * @param context  {@link UiNavigationDefaultContext}, le context
	 * @return {@link UiNavigationZeroCalibrationParameters}, un panneau preconfiguré pour cette classe
	 */

	@Override
	public UiNavigationZeroCalibrationParameters buildPanelNavigation(UiNavigationDefaultContext context) {
		// Called lazily with the navigation context, which is passed unchanged to the factory.
		return UiFactory.createUiNavigationZeroCalibrationParameters(context);
	}

	/**
	 * Each of the following accessors delegates to the channel panel; calling any of them creates
	 * that panel if it does not exist yet.
	 */
	public EnumImpactComboBox<EnumConnector> getConnectorSelector(){
		return this.getSubERChannelPanel().getConnectorSelector();
	}

	public final ImpactButtonGroup getChannelEmissionRdBtnGroup(){
		return this.getSubERChannelPanel().getChannelEmissionRdBtnGroup();
	}

	public final ImpactButtonGroup getChannelReceptionRdBtnGroup(){
		return this.getSubERChannelPanel().getChannelReceptionRdBtnGroup();
	}

	public final NumberImpactTextField<Integer> getFtfEmissionChannel(){
		return this.getSubERChannelPanel().getFtfEmissionChannel();
	}

	public final NumberImpactTextField<Integer> getFtfReceptionChannel(){
		return this.getSubERChannelPanel().getFtfReceptionChannel();
	}

	public final JPanel getChannelRContainer(){
		return this.getSubERChannelPanel().getChannelRContainer();
	}

	public final JPanel getChannelEContainer(){
		return this.getSubERChannelPanel().getChannelEContainer();
	}
	
	public JButton getBtnInstructions() {
		if (this.btnInstructions == null) {
			this.btnInstructions = UiButtonFactory.createImpactButton(new LocalizedString(ResourceService.getDefault().getBundle(),BTN_INSTRUCTIONS));
		}
		return this.btnInstructions;
	}

	/** Back to the probe screen. */
	public JShapedButton getBtnValider() {
		if (this.btnValider == null) {
			// Built with the valid-button factory variant and labelled with the generic popup OK
			// text rather than a zero-calibration key.
			this.btnValider = UiButtonFactory.createValidImpactButton(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.PopUp.Generic.LBL_OK));
		}
		return this.btnValider;
	}

	private void addBtnInstructions() {
		JPanel btnInstructionContainer = UiPanelFactoryUtils.createNonOpaquePanel();
		// A horizontal box places Instructions to the left of OK.
		btnInstructionContainer.setLayout(new BoxLayout(btnInstructionContainer, BoxLayout.X_AXIS));
		btnInstructionContainer.add(this.getBtnInstructions());
		btnInstructionContainer.add(this.getBtnValider());
		// The upper-right band is switched to a right-aligned FlowLayout with a 4 px top margin;
		// right alignment comes from FlowLayout.RIGHT.
		this.getButtonBand_UpperRight().setLayout(new FlowLayout(FlowLayout.RIGHT));
		this.getButtonBand_UpperRight().setBorder(new EmptyBorder(4, 0, 0, 0));
		this.getButtonBand_UpperRight().add(btnInstructionContainer, BorderLayout.EAST);
		this.getBtnInstructions().setVerticalAlignment(SwingConstants.CENTER);
	}

	/**
	 * @return the instruction popup
	 */
	public UiPopUpZeroCalibrationInstructions getZeroCalibrationInstructions() {
		if (this.instructionPopup == null) {
			// Created on the first request and reused, so repeated openings show the same popup
			// instance.
			this.instructionPopup = new UiPopUpZeroCalibrationInstructions();
		}
		return this.instructionPopup;
	}

	/**
	 * A non-static inner class, so each popup belongs to an enclosing UiZeroCalibration instance.
	 */
	public class UiPopUpZeroCalibrationInstructions extends UiPopUpInstructions {


		public UiPopUpZeroCalibrationInstructions() {
			super();
			// The reference path selects the instructions content to display, and the popup width
			// is fixed at 500 px.
			this.setReference("prepverif/sabot/zero_calibration_instructions");
			this.setFixedWidth(500);
		}

	}
	
}
