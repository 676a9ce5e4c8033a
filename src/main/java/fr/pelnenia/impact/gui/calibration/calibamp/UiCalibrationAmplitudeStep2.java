/*
 * Builds the second amplitude calibration step as a three-column grid. Column 0 is a view panel
 * holding an S-scan pane across all rows, and column 1 is a 1-pixel gap. Column 2 stacks a zone
 * list, a control bar and an echo-dynamic scan pane. The bar holds previous-step and compute
 * buttons, a TCG title and its value label, with an info button on the right. Public getters
 * lazily create each part once and return the same instance. getList, getBtnAddZone and
 * getBtnDelete reach into the zone list panel, creating it on first use.
 */
package fr.pelnenia.impact.gui.calibration.calibamp;

import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.APanel;
import fr.pelnenia.impact.swing.panel.ScanLayeredPane;
import fr.pelnenia.impact.swing.panel.UiPanelFactory;
import fr.pelnenia.impact.uimodel.Zone2D;
import fr.m2m.resources.LocalizedString;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class UiCalibrationAmplitudeStep2 extends APanel {

	/**
	 * Height applied to the buttons
	 */
	private static int heightButton = 43;

	private JLabel tcgValue;
	private JShapedButton btnPreviousStep;
	private JShapedButton btnCalculate;
	private JShapedButton infoButton;
	private ScanLayeredPane panelSscan2Step;

	private UiCellListCalibrationAmplitude uiCellListCalibrationAmplitude;

	private ScanLayeredPane panelAscan;

	@Override
	public void initIHM() {
		initComponents();
	}

	private void initComponents() {
		this.setBorder(new EmptyBorder(1, 1, 1, 1));
		
		GridBagConstraints gbc_panelRight = new GridBagConstraints();
		gbc_panelRight.fill = GridBagConstraints.BOTH;
		gbc_panelRight.gridx = 1;
		gbc_panelRight.gridy = 0;

		GridBagLayout gbl_panelRight = new GridBagLayout();
		// Minimum widths are 500, 1 and 520 pixels; the weights 1.0, 0.0 and 1.0 split any extra
		// width equally between the view column and the right column, while the 1-pixel column
		// never grows.
		gbl_panelRight.columnWidths = new int[] {500, 1, 520, 0};
		// Row 0 (zone list) is at least 240 pixels and row 1 (control bar) 48; only row 2 has
		// weight, so all extra height goes to the echo-dynamic pane.
		gbl_panelRight.rowHeights = new int[] { 240, 48, 0};
		gbl_panelRight.columnWeights = new double[] { 1.0, 0.0, 1.0, Double.MIN_VALUE};
		gbl_panelRight.rowWeights = new double[] { 0.0, 0.0, 1.0};
		this.setLayout(gbl_panelRight);

		JPanel pnlView = UiPanelFactoryUtils.createNonOpaquePanel();
		GridBagConstraints gbc_pnlView = new GridBagConstraints();
		gbc_pnlView.fill = GridBagConstraints.BOTH;
		// Spanning all three rows keeps the S-scan view beside the list, the bar and the
		// echo-dynamic pane together.
		gbc_pnlView.gridheight = 3;
		gbc_pnlView.insets = new Insets(0, 0, 0, 1);
		gbc_pnlView.gridx = 0;
		gbc_pnlView.gridy = 0;
		this.add(pnlView, gbc_pnlView);
		GridBagLayout gbl_pnlView = new GridBagLayout();
		// A single cell weighted 1.0 in both directions, so the S-scan pane fills the whole view
		// panel; 50 pixels is only its minimum height.
		gbl_pnlView.columnWidths = new int[] {0, 0};
		gbl_pnlView.rowHeights = new int[] {50, 0};
		gbl_pnlView.columnWeights = new double[]{1.0, Double.MIN_VALUE};
		gbl_pnlView.rowWeights = new double[]{1.0, Double.MIN_VALUE};
		pnlView.setLayout(gbl_pnlView);

		GridBagConstraints gbc_panelSscan2Step = new GridBagConstraints();
		gbc_panelSscan2Step.fill = GridBagConstraints.BOTH;
		gbc_panelSscan2Step.insets = new Insets(0, 0, 0, 0);
		gbc_panelSscan2Step.gridx = 0;
		gbc_panelSscan2Step.gridy = 0;
		pnlView.add(this.getUiPanelSscan2Step(), gbc_panelSscan2Step);

		GridBagConstraints gbc_panelAscan_1 = new GridBagConstraints();
		gbc_panelAscan_1.fill = GridBagConstraints.BOTH;
		gbc_panelAscan_1.gridx = 2;
		gbc_panelAscan_1.gridy = 2;
		this.add(this.getUiPanelEchoDyn(), gbc_panelAscan_1);
		// getUiPanelEchoDyn returns the instance just added, so this background applies to the
		// pane on screen.
		this.getUiPanelEchoDyn().setBackground(UiColorFactory.PAINT_UNDEFINED_SCAN);

		JPanel dataPanel = UiPanelFactoryUtils.createNonOpaquePanel();
		GridBagConstraints gbc_dataPanel = new GridBagConstraints();
		// The 5-pixel bottom inset keeps the control bar off the echo-dynamic pane below.
		gbc_dataPanel.insets = new Insets(0, 0, 5, 0);
		gbc_dataPanel.fill = GridBagConstraints.BOTH;
		gbc_dataPanel.gridx = 2;
		gbc_dataPanel.gridy = 1;
		this.add(dataPanel, gbc_dataPanel);
		
		JPanel dataLeftPanel = UiPanelFactoryUtils.createNonOpaquePanel();
		dataLeftPanel.setBorder(new EmptyBorder(0,0,0,0));
		// FlowLayout gaps are zero, so the only spacing between the bar's items comes from the
		// 5-pixel struts added between them.
		dataLeftPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		JLabel tcgTitle = UiLabelFactory.createLabelParametreBold(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Multi.TCG.Step2.LBL_TCG));

		getBtnPreviousStep().setHauteur(heightButton);
		getBtnCalculate().setHauteur(heightButton);
		dataLeftPanel.add(getBtnPreviousStep());
		dataLeftPanel.add(Box.createHorizontalStrut(5));
		dataLeftPanel.add(getBtnCalculate());
		dataLeftPanel.add(Box.createHorizontalStrut(5));
		dataLeftPanel.add(tcgTitle);
		dataLeftPanel.add(Box.createHorizontalStrut(5));
		dataLeftPanel.add(getTcgValue());

		JPanel dataRightPanel = UiPanelFactoryUtils.createNonOpaquePanel();
		dataRightPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 0));
		// Unlike the previous and compute buttons, the info button's getter does not apply
		// heightButton, so it receives it here.
		this.getInfoButton().setHauteur(heightButton);
		dataRightPanel.add(getInfoButton(), BorderLayout.EAST);

		dataPanel.setLayout(new BorderLayout());
		dataPanel.add(dataLeftPanel, BorderLayout.WEST);
		dataPanel.add(dataRightPanel, BorderLayout.EAST);
		
		
		// Non-opaque, so the list panel does not paint its own background and the parent's shows
		// through.
		getUiCellListCalibrationAmplitude().setOpaque(false);
		GridBagConstraints gbc_uiCellListCalibrationAmplitude = new GridBagConstraints();
		// The 10-pixel bottom inset separates the zone list from the control bar in row 1.
		gbc_uiCellListCalibrationAmplitude.insets = new Insets(0, 0, 10, 0);
		gbc_uiCellListCalibrationAmplitude.fill = GridBagConstraints.BOTH ;
		gbc_uiCellListCalibrationAmplitude.gridx = 2;
		gbc_uiCellListCalibrationAmplitude.gridy = 0;
		this.add(getUiCellListCalibrationAmplitude(), gbc_uiCellListCalibrationAmplitude);
	}
	

	/**
	 * Starts with a fixed, unlocalized placeholder text, which stays until other code sets a
	 * computed TCG value on this label.
	 */
	public JLabel getTcgValue() {
		if (this.tcgValue == null) {
			tcgValue = UiLabelFactory.createUnlocalizedLabelData("Non calculée");
		}
		return tcgValue;
	}
	

	/**
	 * Delegates to the zone list panel, creating it first if needed, so it also works before
	 * initIHM has run.
	 */
	public JList<Zone2D> getList() {
		return this.getUiCellListCalibrationAmplitude().getList();
	}

	public JShapedButton getBtnPreviousStep() {
		if (this.btnPreviousStep == null) {
			this.btnPreviousStep = UiButtonFactory.createPreviousImpactButton(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Multi.TCG.Step2.BTN_FINE_TUNING));
			this.btnPreviousStep.setHauteur(heightButton);
		}
		return this.btnPreviousStep;
	}

	public JShapedButton getBtnCalculate() {
		if (this.btnCalculate == null) {
			this.btnCalculate = UiButtonFactory.createImpactButton(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Multi.TCG.Step2.BTN_COMPUTE), true);
			this.btnCalculate.setHauteur(heightButton);
		}
		return this.btnCalculate;
	}

	/**
	 * Builds a plain text button with no height override; its height is set in initComponents.
	 */
	public JShapedButton getInfoButton() {
		if (this.infoButton == null) {
			this.infoButton = UiButtonFactory.createImpactTextButton(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Multi.TCG.Step2.BTN_INFO));
		}
		return this.infoButton;
	}
	
	public ScanLayeredPane getUiPanelSscan2Step() {
		if (this.panelSscan2Step==null) {
			this.panelSscan2Step = UiPanelFactory.createEmptyScanPaneWithoutButton();
		}
		return this.panelSscan2Step;
	}


	public ScanLayeredPane getUiPanelEchoDyn() {
		if (this.panelAscan==null) {
			this.panelAscan = UiPanelFactory.createEmptyScanPaneWithoutButton();
		}
		return this.panelAscan;
	}

	/**
	 * Both this and getBtnDelete hand out the buttons owned by the zone list panel rather than
	 * buttons of their own.
	 */
	public JButton getBtnAddZone() {
		return this.getUiCellListCalibrationAmplitude().getBtnAddZone();
	}
	

	public JButton getBtnDelete() {
		return this.getUiCellListCalibrationAmplitude().getBtnDelete();
	}

	
	public UiCellListCalibrationAmplitude getUiCellListCalibrationAmplitude() {
		if(this.uiCellListCalibrationAmplitude == null) {
			this.uiCellListCalibrationAmplitude = new UiCellListCalibrationAmplitude();
		}
		return this.uiCellListCalibrationAmplitude;
	}
}
