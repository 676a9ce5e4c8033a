package fr.pelnenia.impact.presenter.calibration.calibamp;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.gui.calibration.calibamp.UiCalibrationAmplitudeStep1;
import fr.pelnenia.impact.presenter.calibration.ACalibrationDevicePr;
import fr.pelnenia.impact.swing.panel.IScanLayeredPane;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 * Presenter of the first step (fine tuning) of the multi-element TCG: Play and Stop run the device
 * in the mode of the step (the amplitude calibration's window, gain and PRF), whose frames the
 * B-scan of the shots and the A-scan show; the persistence is reset; Reset drops the TCG curves
 * (the calibration is no longer in use). Leaving the step stops the device.
 */
public class UiCalibrationAmplitudeStep1Pr extends ACalibrationDevicePr<UiCalibrationAmplitudeStep1> {

	public UiCalibrationAmplitudeStep1Pr(IGlobalContext context, UiCalibrationAmplitudeStep1 component) {
		super(context, component);
	}

	@Override
	public void install() {
		super.install();
		addAction("Settings_AmplitudeMulti_Play", getComponent().getBtnPlay());
		addAction("Settings_AmplitudeMulti_Stop", getComponent().getBtnStop());
		addAction("Settings_AmplitudeMulti_ResetPersistence", getComponent().getBtnResetPersistence());
		addAction("Settings_AmplitudeMulti_ResetDac", getComponent().getBtnResetDAC());
		bindPlayStop(getComponent().getBtnPlay(), getComponent().getBtnStop());
	}

	@Override
	protected void entryRoutine() {
		super.entryRoutine();
		createScans(getComponent().getUiPanelAscan1Step(), getComponent().getUiPanelSscan1Step());
	}

	@Override
	protected ModelMode getModelMode() {
		return ModelMode.Calibration_AmplitudeMultiTCG;
	}

	@EventTopicSubscriber(topic = "Settings_AmplitudeMulti_Play")
	public void onPlay(String topic, Object data) {
		play();
	}

	@EventTopicSubscriber(topic = "Settings_AmplitudeMulti_Stop")
	public void onStop(String topic, Object data) {
		stop();
	}

	@EventTopicSubscriber(topic = "Settings_AmplitudeMulti_ResetPersistence")
	public void onResetPersistence(String topic, Object data) {
		getResetScansNode().reset();
	}

	/** The TCG curves are dropped and the calibration no longer in use. */
	@EventTopicSubscriber(topic = "Settings_AmplitudeMulti_ResetDac")
	public void onResetDac(String topic, Object data) {
		getCurrentRafaleNode().getCalibrationAmplitudeNode().getOnNode().setValue(Boolean.FALSE);
		getCurrentRafaleNode().getCalibrationAmplitudeNode().getDacNode().setValue(null);
	}

	@Override
	protected IScanLayeredPane[] createArrayOfInternalScanLayeredPanes() {
		return new IScanLayeredPane[] { getComponent().getUiPanelAscan1Step(), getComponent().getUiPanelSscan1Step() };
	}

	@Override
	protected void validateModel() {
	}

	@Override
	protected void preInitModel() {
	}
}
