package fr.pelnenia.impact.presenter.calibration.calibamp.avg;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.NativeAvgParamsRef;
import fr.pelnenia.impact.core.node.model.AVGNode;
import fr.pelnenia.impact.core.node.model.CalibrationAmplitudeNode;
import fr.pelnenia.impact.core.node.model.GainNode;
import fr.pelnenia.impact.gui.calibration.calibamp.avg.UiAvg;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.model.data.IModelImpact;
import fr.pelnenia.impact.presenter.calibration.ACalibrationDevicePr;
import fr.pelnenia.impact.presenter.calibration.CalibrationDeviceSupport;
import fr.pelnenia.impact.presenter.calibration.calibamp.UiCalibrationAmplitudeStep2Pr;
import fr.pelnenia.impact.presenter.tools.GainUtils;
import fr.pelnenia.impact.swing.panel.IScanLayeredPane;
import fr.pelnenia.impact.uimodel.AVG;
import fr.pelnenia.impact.uimodel.CalibrationAmplitude;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 * Presenter of the AVG tab: Play and Stop run the device in the AVG mode (leaving the tab stops it). 80 % sets the
 * gain the device receives (elementary analog and numeric sum, its adjustment left) bringing the highest echo of the last
 * frame in the AVG gate (else the window) to 80 % of the reference amplitude, sent at once while it runs; Compute ref,
 * with an echo there, gives the AVG its reference and puts it in use.
 */
public class UiAvgPr extends ACalibrationDevicePr<UiAvg> {

	public UiAvgPr(IGlobalContext context, UiAvg component) {
		super(context, component);
	}

	@Override
	public void install() {
		super.install();
		addAction("Settings_AmplitudeAvg_Play", getComponent().getBtnPlay());
		addAction("Settings_AmplitudeAvg_Stop", getComponent().getBtnStop());
		bindPlayStop(getComponent().getBtnPlay(), getComponent().getBtnStop());
	}

	@Override
	protected void entryRoutine() {
		super.entryRoutine();
		createScans(getComponent().getUiPanelAscan(), null);
	}

	@EventTopicSubscriber(topic = "Settings_AmplitudeAvg_Play")
	public void onPlay(String topic, Object data) {
		play();
	}

	@EventTopicSubscriber(topic = "Settings_AmplitudeAvg_Stop")
	public void onStop(String topic, Object data) {
		stop();
	}

	@Override
	protected ModelMode getModelMode() {
		return ModelMode.Calibration_AmplitudeMultiAVG;
	}

	/** {time of flight, amplitude} of the highest echo of the last frame in the AVG gate (else the window), over the shots; null without one. */
	private double[] peak() {
		CalibrationAmplitudeNode node = getCurrentRafaleNode().getCalibrationAmplitudeNode();
		AVG avg = node.getAVGNode().getValue();
		double[] r = UiCalibrationAmplitudeStep2Pr.range((CalibrationAmplitude) node.getValue(), avg == null ? null : avg.getPorte());
		IImmutableModelImpact model = getModelImpact().getImmutableModelImpactNode().getValue();
		double[] best = null;
		for (int shot = 0; model != null && shot < model.getNbTirs(); shot++) {
			double[] p = CalibrationDeviceSupport.detectPeak(getFrameReaderManager(), model, shot, r[0], r[1]);
			if (p != null && p[1] > 0 && (best == null || p[1] > best[1])) best = p;
		}
		return best;
	}

	@EventTopicSubscriber(topic = "Settings_AmplitudeCalibration_Percent")
	public void onPercent(String topic, Object data) {
		double[] p = peak();
		if (p == null) return;
		GainNode gain = getCurrentRafaleNode().getCalibrationAmplitudeNode().getGainNode();
		IModelImpact model = getModelImpact();
		GainUtils.distributeGainForAlgoPercent(gain, p[1], model.getImmutableModelImpactNode().getValue(), model.isPCI());
		if (playingNode.getValue()) play();
	}

	@EventTopicSubscriber(topic = "Settings_AmplitudeCalibration_ComputeRef")
	public void onComputeRef(String topic, Object data) {
		if (peak() == null) return;
		AVGNode avg = getCurrentRafaleNode().getCalibrationAmplitudeNode().getAVGNode();
		if (avg.getValue() == null) avg.setValue(new AVG());
		avg.getCalibrationAVGRefNode().setValue(new NativeAvgParamsRef());
		avg.getOnNode().setValue(Boolean.TRUE);
	}

	@Override
	protected IScanLayeredPane[] createArrayOfInternalScanLayeredPanes() {
		return new IScanLayeredPane[] { getComponent().getUiPanelAscan() };
	}

	@Override
	protected void validateModel() {
	}

	@Override
	protected void preInitModel() {
	}
}
