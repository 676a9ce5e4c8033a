package fr.pelnenia.impact.swing.panel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JPanel;

import org.bushe.swing.event.EventBus;

import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.swing.button.UiButtonFactory;

/**
 * Tool bar over a 3D view: the signal button (cycles signals / beams / nothing: topic
 * "_Display_Signals"), the data projection button (topic "_Display_Data_Projection"), the
 * colour map button, shown only while data are projected, the beam display button (topic
 * "_Display_Beam_Popup") and the scan plan settings button (topic "_Display_ScanPlanSettings_Popup").
 * Topic data: the id of the view, then "$".
 */
public class ImpactToolBar3D extends JPanel {

	private final ScanLayeredPane3D pane;
	private final JPanel mainToolPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 2));
	private final JShapedButton btnSignal = UiButtonFactory.createImpactButtonIcon("displaySignals.png");
	private final JShapedButton btnData = UiButtonFactory.createImpactButtonIcon("displayDataOff.png", "displayDataOn.png");
	private final JShapedButton btnColorMap = UiButtonFactory.createImpactButtonIcon("colorMap.png");
	private final JShapedButton btnBeam = UiButtonFactory.createImpactButtonIcon("displayRays.png");
	private final JShapedButton btnScanPlan = UiButtonFactory.createImpactButtonIcon("newControl.png");
	private final java.awt.event.ActionListener signalListener = e -> publish("_Display_Signals");
	private final java.awt.event.ActionListener dataListener = e -> publish("_Display_Data_Projection");
	private final java.awt.event.ActionListener beamListener = e -> publish("_Display_Beam_Popup");
	private final java.awt.event.ActionListener scanPlanListener = e -> publish("_Display_ScanPlanSettings_Popup");

	public ImpactToolBar3D(ScanLayeredPane3D pane) {
		super(new BorderLayout());
		this.pane = pane;
		setOpaque(false);
		mainToolPanel.setOpaque(false);
		btnSignal.addActionListener(signalListener);
		btnData.addActionListener(dataListener);
		btnBeam.addActionListener(beamListener);
		btnScanPlan.addActionListener(scanPlanListener);
		mainToolPanel.add(btnSignal);
		mainToolPanel.add(btnData);
		mainToolPanel.add(btnColorMap);
		mainToolPanel.add(btnBeam);
		mainToolPanel.add(btnScanPlan);
		add(mainToolPanel, BorderLayout.WEST);
		setVisibilityBtnColorMap();
	}

	private void publish(String topic) {
		String id = pane.getIdView();
		if (id != null) EventBus.publish(topic, id + "$");
	}

	public JShapedButton getBtnSignal() {
		return btnSignal;
	}

	public JShapedButton getBtnData() {
		return btnData;
	}

	public JShapedButton getBtnColorMap() {
		return btnColorMap;
	}

	public JShapedButton getBtnBeam() {
		return btnBeam;
	}

	public JShapedButton getBtnScanPlan() {
		return btnScanPlan;
	}

	public JPanel getMainToolPanel() {
		return mainToolPanel;
	}

	/** The colour map button is shown only while the data projection is displayed. */
	public void setVisibilityBtnColorMap() {
		btnColorMap.setVisible(btnData.isSelected());
		revalidate();
	}

	public void uninstall() {
		btnSignal.removeActionListener(signalListener);
		btnData.removeActionListener(dataListener);
		btnBeam.removeActionListener(beamListener);
		btnScanPlan.removeActionListener(scanPlanListener);
	}
}
