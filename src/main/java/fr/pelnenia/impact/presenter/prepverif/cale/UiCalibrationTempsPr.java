package fr.pelnenia.impact.presenter.prepverif.cale;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

import fr.pelnenia.impact.context.SpecimenSpeedContext;
import fr.pelnenia.impact.gui.prepverif.cale.UiCalibrationTemps;
import fr.pelnenia.impact.presenter.tools.AContextPresenter;

/**
 * Presenter of the material velocity calibration: its context holds the transducer and the
 * measurement settings the model of the step reads; the load button opens the transducer library.
 */
public class UiCalibrationTempsPr extends AContextPresenter<UiCalibrationTemps, SpecimenSpeedContext> {

	public UiCalibrationTempsPr(UiCalibrationTemps component) {
		super(component);
	}

	@Override
	protected SpecimenSpeedContext createContext() {
		return new SpecimenSpeedContext();
	}

	@Override
	protected void preInitModel() {
	}

	@Override
	public void install() {
		super.install();
		addAction("Equipment_Specimen_MaterialTab_VelocityCalibration_LoadProbe", getComponent().getBtnLoadProbe());
	}

	@EventTopicSubscriber(topic = "Equipment_Specimen_MaterialTab_VelocityCalibration_LoadProbe")
	public void onLoadProbe(String topic, Object data) {
		if (data == this) getFrameImpact().putPanel(getComponent().getUiChoixTraducteurTemps());
	}
}
