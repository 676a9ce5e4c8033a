package fr.pelnenia.impact.gui.calibration.calibamp.avg;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JPanel;

import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.swing.panel.APanel;
import fr.pelnenia.impact.swing.panel.ScanLayeredPane;
import fr.pelnenia.impact.swing.panel.UiPanelFactory;

/**
 * AVG tab of the amplitude calibration: Play and Stop of the device and the A-scan of its frames,
 * on which the home's 80 % and compute reference buttons measure the echo of the AVG gate.
 */
public class UiAvg extends APanel {

	private ScanLayeredPane panelAscan;
	private JShapedButton btnPlay;
	private JShapedButton btnStop;

	@Override
	public void initIHM() {
		setOpaque(false);
		setLayout(new BorderLayout());
		JPanel buttons = UiPanelFactoryUtils.createNonOpaquePanel();
		buttons.setLayout(new FlowLayout(FlowLayout.LEFT));
		buttons.add(getBtnPlay());
		buttons.add(getBtnStop());
		add(buttons, BorderLayout.NORTH);
		add(getUiPanelAscan(), BorderLayout.CENTER);
	}

	public ScanLayeredPane getUiPanelAscan() {
		if (panelAscan == null) panelAscan = UiPanelFactory.createEmptyScanPaneWithoutButton();
		return panelAscan;
	}

	public JShapedButton getBtnPlay() {
		if (btnPlay == null) btnPlay = UiButtonFactory.createImpactButtonIconRegularShapeWidthConstraint("play.png");
		return btnPlay;
	}

	public JShapedButton getBtnStop() {
		if (btnStop == null) btnStop = UiButtonFactory.createImpactButtonIconRegularShapeWidthConstraint("stop.png");
		return btnStop;
	}
}
