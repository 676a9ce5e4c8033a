/*
 * Builds the amplitude-balancing screen of a scan preparation step. It shows B-scan, echodynamic
 * and A-scan panes, a configuration block, a measure-status line and a row of action buttons. Each
 * widget comes from a public getter that creates it on the first call and returns the same
 * instance after that, so the layout code and outside listener code share one object. The layout
 * is built by initComponents, which runs either from the Void constructor or from initIHM.
 * Navigation parameters are read from the global context's current transducer node.
 */
package fr.pelnenia.impact.gui.prepverif.sonde;

import fr.pelnenia.impact.core.node.INavigationParameterNodes;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.core.swing.label.ImpactLabelMulti;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.gui.tools.PanneauEtapeScan;
import fr.pelnenia.impact.gui.tools.UiConfiguration;
import fr.pelnenia.impact.gui.tools.UiPopUpInstructions;
import fr.pelnenia.impact.presenter.tools.MeasureNPoints;
import fr.pelnenia.impact.presenter.tools.navigation.UiNavigationDefaultContext;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.ILazyPanel;
import fr.pelnenia.impact.swing.panel.IScanLayeredPane;
import fr.pelnenia.impact.swing.panel.ScanLayeredPane;
import fr.pelnenia.impact.swing.panel.UiPanelFactory;
import fr.m2m.resources.ILocalizedString;
import fr.m2m.resources.IResourceBundle;
import fr.m2m.resources.LocalizedString;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * Panel Equilibage
 */
public class UiEquilibrage extends PanneauEtapeScan<UiNavigationEquilibrageParameters> {

	private static final long serialVersionUID = -224959220579447910L;
	/**
	 * Shared bundle used for the configuration title and the three status texts; the other getters
	 * fetch the bundle from ResourceService again on each creation.
	 */
	private static final IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();
	/**
	 * Screen title, passed to the base class by both constructors.
	 */
	private static final ILocalizedString localizedString = new LocalizedString(ResourceService.getDefault().getBundle(),
																				LocalizedResources.Specific.Equipment.Probe.Interior.AmplitudeBalancing.LBL_AMPLITUDE_BALANCING);
	private JButton btnBalance;
	private ScanLayeredPane bScanPane;
	private ScanLayeredPane aScanPane;
	private ScanLayeredPane echodynScanPane;
	private JPanel panel;
	private UiConfiguration panelConfig;
	private JButton btnRAZ;
	private JShapedButton btnAfficher;
	/**
	 * Created eagerly when the object is built, unlike the other widgets, which wait for their
	 * getter.
	 */
	private final UiEquilibragePopupInfo popupInfo = UiFactory.createUiEquilibragePopupInfo();
	/**
	 * Shows one text and colour for each registered measure mode; the modes are filled in by
	 * getLblMeasureStatus.
	 */
	private ImpactLabelMulti<MeasureNPoints.EnumMeasureMode> lblMeasureStatus;
	private JLabel lblEquilibrageRslt;
	private JButton btnPercent;
	private JButton btnInstructions;
	private JButton btnValider;
	private UiPopUpEquilibrageInstructions instructionPopup;

	/**
	 * The Void argument only selects this overload; it builds the whole layout at once, without
	 * going through super.initIHM.
	 */
	protected UiEquilibrage(Void impact) {
		super(localizedString);
		initComponents();
	}
	
	/**
	 * Leaves the screen empty; the layout is added later by initIHM.
	 */
	public UiEquilibrage() {
		super(localizedString);
	}

	public UiEquilibragePopupInfo getPopupInfo() {
		return popupInfo;
	}

	public JButton getBtnBalance() {
		// Lazy creation: the first call builds the button and every later call returns that same
		// button, so listeners attached elsewhere act on the displayed instance.
		if(btnBalance == null) {
			btnBalance = UiButtonFactory.createImpactButton(new LocalizedString(ResourceService.getDefault().getBundle(),
																				LocalizedResources.Specific.Equipment.Probe.Interior.AmplitudeBalancing.BTN_BALANCE));
		}
		return btnBalance;
	}

	/**
	 * Exposed as the IScanLayeredPane interface but stored as ScanLayeredPane, which is why
	 * fillCentralPanel can cast it to JComponent.
	 */
	public IScanLayeredPane getBScanPane() {
		if(bScanPane == null) {
			bScanPane = UiPanelFactory.createEmptyScanPaneWithoutButton();
		}
		return bScanPane;
	}

	public IScanLayeredPane getAScanPane() {
		if(aScanPane == null) {
			aScanPane = UiPanelFactory.createEmptyScanPaneWithoutButton();
		}
		return aScanPane;
	}

	public IScanLayeredPane getEchodynScanPane() {
		if(echodynScanPane == null) {
			echodynScanPane = UiPanelFactory.createEmptyScanPaneWithoutButton();
		}
		return echodynScanPane;
	}

	/**
	 * Private, so callers reach its content only through getEditorPaneEmission and
	 * getEditorPaneTranslator.
	 */
	private UiConfiguration getPanelConfig() {
		if(panelConfig == null) {
			panelConfig = UiPanelFactory.createUiConfiguration(new LocalizedString(resourceBundle,
																				LocalizedResources.Specific.Equipment.Probe.Interior.AmplitudeBalancing.LBL_CONFIGURATION));
		}
		return panelConfig;
	}

	public JEditorPane getEditorPaneEmission() {
		// Left pane of the configuration block; getEditorPaneTranslator returns the right one.
		return getPanelConfig().getPanelLeftConfiguration();
	}

	public JEditorPane getEditorPaneTranslator() {
		return getPanelConfig().getPanelRightInformation();
	}

	public JButton getBtnReset() {
		if(btnRAZ == null) {
			btnRAZ = UiButtonFactory.createImpactButton(new LocalizedString(ResourceService.getDefault().getBundle(),
																			LocalizedResources.Specific.Equipment.Probe.Interior.AmplitudeBalancing.BTN_RESET));
		}
		return btnRAZ;
	}

	public JButton getBtnAfficher() {
		if(btnAfficher == null) {
			btnAfficher = UiButtonFactory.createImpactButton(new LocalizedString(ResourceService.getDefault().getBundle(),
																				LocalizedResources.Specific.Equipment.Probe.Interior.AmplitudeBalancing.LBL_CHANNEL_STATUS));
		}
		return btnAfficher;
	}

	public ImpactLabelMulti<MeasureNPoints.EnumMeasureMode> getLblMeasureStatus() {
		if(lblMeasureStatus == null) {
			lblMeasureStatus = UiLabelFactory.createLabelMulti(MeasureNPoints.EnumMeasureMode.class);
			// Registers three modes. For example, MeasureDone shows the OK text in a darker green,
			// and MeasureFailed shows the KO text in red.
			lblMeasureStatus.addValue(MeasureNPoints.EnumMeasureMode.MeasureDone,
									new LocalizedString(resourceBundle, LocalizedResources.Specific.Equipment.Probe.Interior.AmplitudeBalancing.LBL_OK),
									Color.GREEN.darker());
			lblMeasureStatus.addValue(MeasureNPoints.EnumMeasureMode.MeasureFailed,
									new LocalizedString(resourceBundle, LocalizedResources.Specific.Equipment.Probe.Interior.AmplitudeBalancing.LBL_KO),
									Color.RED);
			lblMeasureStatus.addValue(MeasureNPoints.EnumMeasureMode.SelectOneOrManyEcho,
									new LocalizedString(resourceBundle, LocalizedResources.Specific.Equipment.Probe.Interior.AmplitudeBalancing.LBL_NONE),
									Color.BLACK);
		}
		return lblMeasureStatus;
	}

	public JLabel getLblEquilibrageRslt() {
		if(lblEquilibrageRslt == null) {
			lblEquilibrageRslt = UiLabelFactory.createLabelParametreBold(new LocalizedString(ResourceService.getDefault().getBundle(),
																							LocalizedResources.Specific.Equipment.Probe.Interior.AmplitudeBalancing.LBL_AMPLITUDE_BALANCING_RESULT));
		}
		return lblEquilibrageRslt;
	}

	public JButton getBtnPercent() {
		if(btnPercent == null) {
			btnPercent = UiButtonFactory.createImpactButton(new LocalizedString(ResourceService.getDefault().getBundle(),
																				LocalizedResources.Specific.Equipment.Probe.Interior.AmplitudeBalancing.BTN_80_PERCENT));
		}
		return btnPercent;
	}

	private void fillButtonBand_BottomLeft() {
		// BorderLayout with no constraint puts the ribbon in the centre, so it fills the whole
		// band.
		getButtonBand_BottomLeft().setLayout(new BorderLayout(0, 0));
		JPanel panel_5 = UiPanelFactoryUtils.createImpactGradientRibbon();
		panel_5.setBorder(new EmptyBorder(0, 0, 0, 0));
		GridBagLayout gbl_panel_5 = new GridBagLayout();
		// Three fixed columns of 310, 254 and 245 px. The trailing 0 width and the
		// Double.MIN_VALUE weight follow the GridBagLayout pattern of a closing column, and the
		// zero weights keep each column at its preferred width.
		gbl_panel_5.columnWidths = new int[] {310, 254, 245, 0};
		gbl_panel_5.rowHeights = new int[] {10, 0};
		gbl_panel_5.columnWeights = new double[]{0.0, 0.0, 0.0, Double.MIN_VALUE};
		gbl_panel_5.rowWeights = new double[]{1.0, Double.MIN_VALUE};
		panel_5.setLayout(gbl_panel_5);
		GridBagConstraints gbc_btnPercent = new GridBagConstraints();
		gbc_btnPercent.insets = new Insets(0, 0, 0, 5);
		gbc_btnPercent.gridx = 0;
		gbc_btnPercent.gridy = 0;
		// Column 0 holds the percent button, with a 5 px gap to its right.
		panel_5.add(getBtnPercent(), gbc_btnPercent);
		GridBagConstraints gbc_btnEquilibrer = new GridBagConstraints();
		gbc_btnEquilibrer.anchor = GridBagConstraints.WEST;
		gbc_btnEquilibrer.gridx = 2;
		gbc_btnEquilibrer.gridy = 0;
		// Column 2 holds the balance button, aligned to the left of its cell.
		panel_5.add(getBtnBalance(), gbc_btnEquilibrer);
		getButtonBand_BottomLeft().add(panel_5);
		// The reset button goes into the ribbon after the ribbon is already in the band; because
		// it is the same container object, the button still appears. It sits in column 1, against
		// the right edge with an 18 px margin.
		GridBagConstraints gbc_btnRAZ = new GridBagConstraints();
		gbc_btnRAZ.anchor = GridBagConstraints.EAST;
		gbc_btnRAZ.insets = new Insets(0, 0, 0, 18);
		gbc_btnRAZ.gridx = 1;
		gbc_btnRAZ.gridy = 0;
		panel_5.add(getBtnReset(), gbc_btnRAZ);
	}

	private void fillCentralPanel() {
		JPanel leftColContainer = UiPanelFactoryUtils.createNonOpaquePanel();
		// Two stacked rows with an 18 px gap between them: the B-scan pane on top and the
		// echodynamic pane below.
		leftColContainer.setLayout(new GridLayout(2, 1, 0, 18));
		getCentralPanel().setLayout(new BorderLayout(0, 0));
		JPanel centralContainer = UiPanelFactoryUtils.createNonOpaquePanel();
		centralContainer.setBorder(new EmptyBorder(1, 1, 1, 1));
		// Zero rows and two columns means GridLayout makes as many rows as needed. The left and
		// right column containers each get half the width.
		centralContainer.setLayout(new GridLayout(0, 2, 0, 0));
		centralContainer.add(leftColContainer);
		leftColContainer.add((JComponent) getBScanPane());
		leftColContainer.add((JComponent) getEchodynScanPane());
		getCentralPanel().add(centralContainer);
		JPanel rightColContainer = UiPanelFactory.createGradientPanel();
		// Two equal rows: the A-scan pane on top and the configuration/result panel below.
		rightColContainer.setLayout(new GridLayout(2, 1, 0, 0));
		rightColContainer.add((JComponent) getAScanPane());
		panel = UiPanelFactoryUtils.createNonOpaquePanel();
		centralContainer.add(rightColContainer);
		rightColContainer.add(panel);
		GridBagLayout gbl_panel = new GridBagLayout();
		gbl_panel.columnWidths = new int[] {0, 0};
		// The rows are 150 px for the configuration and 50 px for the result. The third row has
		// weight 1.0, so it takes any extra height and the first two keep their size.
		gbl_panel.rowHeights = new int[] {150, 50, 0, 0};
		gbl_panel.columnWeights = new double[]{1.0, Double.MIN_VALUE};
		gbl_panel.rowWeights = new double[]{0.0, 0.0, 1.0, Double.MIN_VALUE};
		panel.setLayout(gbl_panel);
		GridBagConstraints gbc_panelConfig = new GridBagConstraints();
		gbc_panelConfig.fill = GridBagConstraints.BOTH;
		gbc_panelConfig.gridx = 0;
		gbc_panelConfig.gridy = 0;
		// Fill BOTH lets the configuration block stretch across the full cell of the 150 px row.
		panel.add(getPanelConfig(), gbc_panelConfig);
		JPanel panelResult = UiPanelFactoryUtils.createNonOpaquePanel();
		GridBagConstraints gbc_panelResult = new GridBagConstraints();
		gbc_panelResult.insets = new Insets(10, 0, 10, 0);
		gbc_panelResult.fill = GridBagConstraints.BOTH;
		gbc_panelResult.gridx = 0;
		gbc_panelResult.gridy = 1;
		panel.add(panelResult, gbc_panelResult);
		GridBagLayout gbl_panelResult = new GridBagLayout();
		// The label column is 126 px. The 270 px status column has weight 1.0, so it takes any
		// extra width.
		gbl_panelResult.columnWidths = new int[] {126, 270, 0, 0};
		gbl_panelResult.rowHeights = new int[] {0, 0};
		gbl_panelResult.columnWeights = new double[]{0.0, 1.0, 0.0, Double.MIN_VALUE};
		gbl_panelResult.rowWeights = new double[]{1.0, Double.MIN_VALUE};
		panelResult.setLayout(gbl_panelResult);
		GridBagConstraints gbc_lblEquilibrageRslt = new GridBagConstraints();
		gbc_lblEquilibrageRslt.fill = GridBagConstraints.VERTICAL;
		gbc_lblEquilibrageRslt.insets = new Insets(0, 5, 0, 5);
		gbc_lblEquilibrageRslt.anchor = GridBagConstraints.WEST;
		gbc_lblEquilibrageRslt.gridx = 0;
		gbc_lblEquilibrageRslt.gridy = 0;
		panelResult.add(getLblEquilibrageRslt(), gbc_lblEquilibrageRslt);
		GridBagConstraints gbc_lblEquilibrageRsltValue = new GridBagConstraints();
		gbc_lblEquilibrageRsltValue.anchor = GridBagConstraints.WEST;
		gbc_lblEquilibrageRsltValue.insets = new Insets(0, 0, 0, 5);
		gbc_lblEquilibrageRsltValue.gridx = 1;
		gbc_lblEquilibrageRsltValue.gridy = 0;
		// The status label spans columns 1 and 2, which share the extra width.
		gbc_lblEquilibrageRsltValue.gridwidth = 2;
		panelResult.add(getLblMeasureStatus(), gbc_lblEquilibrageRsltValue);
		GridBagConstraints gbc_btnAfficher = new GridBagConstraints();
		gbc_btnAfficher.insets = new Insets(10, 0, 0, 5);
		// Row 1 is not listed in rowHeights, so GridBagLayout adds it to hold the channel-status
		// button under the status text.
		gbc_btnAfficher.gridx = 2;
		gbc_btnAfficher.gridy = 1;
		panelResult.add(getBtnAfficher(), gbc_btnAfficher);
	}

	@Override
	public void initIHM() {
		// The base class's own initialisation runs before this screen's widgets are added to its
		// bands and central panel.
		super.initIHM();
		initComponents();
	}


	/**
	 * Fills the upper-right band, then the bottom-left band, then the central panel. Each step
	 * adds new containers, so this is meant to run once per screen.
	 */
	private void initComponents() {
		addBtnInstructions();
		fillButtonBand_BottomLeft();
		fillCentralPanel();
	}

	@Override
	protected ILazyPanel[] getRegisteredLazyComponents(){
		return new ILazyPanel[] { getPanelNavigation() };
	}

	@Override
	protected INavigationParameterNodes getNavigationParametersNode() {
		// Reads the current transducer node on every call, so the parameters follow whichever
		// probe is current at that moment.
		return getGlobalContext().getCurrentTransducerNode().getEquilibrageNode();
	}

	@Override
	protected TransducerNode getTransducerNode() {
		return getGlobalContext().getCurrentTransducerNode();
	}

	@Override
	public UiNavigationEquilibrageParameters buildPanelNavigation(UiNavigationDefaultContext context) {
		// Builds the navigation panel for the given context through the factory.
		return UiFactory.createUiNavigationEquilibrageParmeters(context);
	}

	/**
	 * The label uses the instructions key from the gates settings resources.
	 */
	public JButton getBtnInstructions() {
		if (btnInstructions == null) {
			btnInstructions = UiButtonFactory.createImpactButton(new LocalizedString(ResourceService.getDefault().getBundle(),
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
		// X_AXIS BoxLayout places the instructions button and the OK button side by side, in that
		// order.
		btnInstructionContainer.setLayout(new BoxLayout(btnInstructionContainer, BoxLayout.X_AXIS));
		btnInstructionContainer.add(getBtnInstructions());
		btnInstructionContainer.add(getBtnValider());
		getButtonBand_UpperRight().setLayout(new FlowLayout(FlowLayout.RIGHT));
		getButtonBand_UpperRight().setBorder(new EmptyBorder(4, 0, 0, 0));
		// FlowLayout ignores the BorderLayout.EAST constraint; the right alignment comes from
		// FlowLayout.RIGHT set above.
		getButtonBand_UpperRight().add(btnInstructionContainer, BorderLayout.EAST);
		getBtnInstructions().setVerticalAlignment(SwingConstants.CENTER);
	}

	/**
	 * Created on the first request and reused afterwards.
	 */
	public UiPopUpEquilibrageInstructions getEquilibrageInstructions() {
		if (instructionPopup == null) {
			instructionPopup = new UiPopUpEquilibrageInstructions();
		}
		return instructionPopup;
	}


	/**
	 * Non-static inner class, so each popup is tied to the screen that created it. Its constructor
	 * sets the reference path of the instructions content to show.
	 */
	public class UiPopUpEquilibrageInstructions extends UiPopUpInstructions {
		public UiPopUpEquilibrageInstructions() {
			setReference("prepverif/sonde/verif_equilibrage_instructions");
		}
	}
}
