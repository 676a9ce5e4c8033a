/*
 * Builds one step of an amplitude calibration screen as a two-column Swing grid. The left column
 * holds an S-scan pane that spans both rows. The right column holds a bordered toolbar on top and
 * an A-scan pane below it. The toolbar has play, stop and reset-persistence icon buttons on its
 * left and a reset-DAC text button and a next-step button on its right. initIHM runs the layout,
 * and each public getter lazily creates its component on first call and returns that same instance
 * afterwards, so the layout and outside code share one object per control.
 */
package fr.pelnenia.impact.gui.calibration.calibamp;

import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.swing.panel.APanel;
import fr.pelnenia.impact.swing.panel.ScanLayeredPane;
import fr.pelnenia.impact.swing.panel.UiPanelFactory;
import fr.m2m.resources.LocalizedString;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

public class UiCalibrationAmplitudeStep1 extends APanel {

	/**
	 * Height applied to the buttons
	 */
	private static int heightButton = 48;
	
	/**
	 * Each component field stays null until its getter first runs; the getters then reuse it, so
	 * wiring done through a getter targets the same object that is laid out.
	 */
	private ScanLayeredPane panelSscan1Step;
	private JShapedButton btnPlay;
	private JShapedButton btnStop;
	private JShapedButton btnResetPersistence;
	private JShapedButton btnResetDAC;
	private JShapedButton btnNextStep;
	private ScanLayeredPane panelAscan1Step;
	
	@Override
	public void initIHM() {
		initComponents();
	}

	private void initComponents() {
		this.setBorder(new EmptyBorder(1, 1, 1, 1));
		GridBagLayout gbl = new GridBagLayout();
		// Column 0 has no minimum width and column 1 is at least 300 pixels; since the S-scan has
		// weightx 1 and the right-hand parts have 0, any extra width goes to column 0.
		gbl.columnWidths = new int[] {0,300};
		this.setLayout(gbl);
		
		GridBagConstraints gbcUiPanelSscan1Step = new GridBagConstraints();
		gbcUiPanelSscan1Step.fill = GridBagConstraints.BOTH;
		gbcUiPanelSscan1Step.anchor = GridBagConstraints.NORTHWEST;
		gbcUiPanelSscan1Step.insets = new Insets(0, 0, 0, 1);
		gbcUiPanelSscan1Step.gridx = 0;
		gbcUiPanelSscan1Step.gridy = 0;
		// Spanning rows 0 and 1 lets the S-scan run the full height beside both the toolbar and
		// the A-scan pane.
		gbcUiPanelSscan1Step.gridheight = 2;
		gbcUiPanelSscan1Step.weightx = 1.0;
		gbcUiPanelSscan1Step.weighty = 1.0;
		this.add(this.getUiPanelSscan1Step(), gbcUiPanelSscan1Step);

		// The wrapper's only child is placed in SOUTH, so the toolbar sits at its bottom edge and
		// the 4-pixel vertical gap never applies.
		JPanel rightCenterPanel = UiPanelFactoryUtils.createNonOpaquePanel();
		rightCenterPanel.setLayout(new BorderLayout(0,4));
		JPanel operationsPanel = UiPanelFactoryUtils.createNonOpaquePanel();
		operationsPanel.setLayout(new BorderLayout());
		operationsPanel.setBorder(new LineBorder(Color.LIGHT_GRAY,1));
		JPanel operationsLeftPanel = UiPanelFactoryUtils.createNonOpaquePanel();
		operationsLeftPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		operationsLeftPanel.setBorder(new EmptyBorder(0,0,0,0));
		operationsLeftPanel.add(this.getBtnPlay());
		operationsLeftPanel.add(this.getBtnStop());
		operationsLeftPanel.add(this.getBtnResetPersistence());
		
		JPanel operationsRightPanel = UiPanelFactoryUtils.createNonOpaquePanel();
		operationsRightPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		operationsRightPanel.setBorder(new EmptyBorder(0,0,0,0));
		operationsRightPanel.add(this.getBtnResetDAC());
		operationsRightPanel.add(this.getBtnNextStep());
		
		// EAST and WEST push the two button groups to opposite ends of the bordered bar, whatever
		// width column 1 ends up with.
		operationsPanel.add(operationsRightPanel, BorderLayout.EAST);
		operationsPanel.add(operationsLeftPanel, BorderLayout.WEST);

		rightCenterPanel.add(operationsPanel, BorderLayout.SOUTH);
		GridBagConstraints operationPanel = new GridBagConstraints();
		operationPanel.fill = GridBagConstraints.HORIZONTAL;
		operationPanel.anchor = GridBagConstraints.NORTHEAST;
		operationPanel.gridx = 1;
		operationPanel.gridy = 0;
		operationPanel.weightx = 0;
		operationPanel.weighty = 0;
		this.add(rightCenterPanel, operationPanel);
		
		GridBagConstraints uiPanelAscan1StepPanel = new GridBagConstraints();
		uiPanelAscan1StepPanel.fill = GridBagConstraints.BOTH;
		// The 10-pixel top inset separates the A-scan pane from the toolbar above it.
		uiPanelAscan1StepPanel.insets = new Insets(10, 0, 0, 0);
		uiPanelAscan1StepPanel.gridx = 1;
		uiPanelAscan1StepPanel.gridy = 1;
		uiPanelAscan1StepPanel.weightx = 0;
		uiPanelAscan1StepPanel.weighty = 0;
		this.add(this.getUiPanelAscan1Step(), uiPanelAscan1StepPanel);		
	}
	public ScanLayeredPane getUiPanelAscan1Step() {
		if (this.panelAscan1Step==null) {
			this.panelAscan1Step = UiPanelFactory.createEmptyScanPaneWithoutButton();
		}
		return this.panelAscan1Step;
	}
	
	/**
	 * Creates the icon button once from the named image and then returns the same instance on
	 * every later call.
	 */
	public JShapedButton getBtnPlay() {
		if (this.btnPlay==null) {
			this.btnPlay = UiButtonFactory.createImpactButtonIconRegularShapeWidthConstraint("play.png");
			this.btnPlay.setHauteur(heightButton);
		}
		return this.btnPlay;
	}

	public JButton getBtnStop() {
		if (this.btnStop==null) {
			this.btnStop = UiButtonFactory.createImpactButtonIconRegularShapeWidthConstraint("stop.png");
			this.btnStop.setHauteur(heightButton);
			// Created disabled, so stop cannot be pressed until other code enables it.
			this.btnStop.setEnabled(false);
		}
		return this.btnStop;
	}

	public JButton getBtnResetPersistence() {
		if (this.btnResetPersistence==null) {
			this.btnResetPersistence = UiButtonFactory.createImpactButtonIconRegularShapeWidthConstraint("RAZ.png");
			this.btnResetPersistence.setHauteur(heightButton);
		}
		return this.btnResetPersistence;
	}
	
	public JButton getBtnResetDAC() {
		if (this.btnResetDAC==null) {
			this.btnResetDAC = UiButtonFactory.createImpactTextButtonMargin10(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Multi.BTN_RESET));
			this.btnResetDAC.setHauteur(heightButton);
			// Only this text button also gets the fixed 96x48 size; the icon and next-step buttons
			// keep whatever size their factory gives them.
			fixButtonSize(btnResetDAC);
		}
		return this.btnResetDAC;
	}
	
	public JShapedButton getBtnNextStep() {
		if (this.btnNextStep==null) {
			this.btnNextStep = UiButtonFactory.createNextImpactButton(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Multi.TCG.Step1.BTN_NEXT_STEP));
			this.btnNextStep.setHauteur(heightButton);
		}
		return this.btnNextStep;
	}
	public ScanLayeredPane getUiPanelSscan1Step() {
		if (this.panelSscan1Step==null) {
			this.panelSscan1Step = UiPanelFactory.createEmptyScanPaneWithoutButton();
		}
		return this.panelSscan1Step;
	}
	
	/**
	 * Setting maximum, current, minimum and preferred sizes to the same 96x48 pins the button:
	 * FlowLayout sizes children by preferred size, so the label length cannot change its width,
	 * and 48 matches heightButton.
	 */
	private void fixButtonSize(JButton b) {	
		Dimension d = new Dimension(96, 48);
		b.setMaximumSize(d);
		b.setSize(d);
		b.setMinimumSize(d);
		b.setPreferredSize(d);
	}
}
