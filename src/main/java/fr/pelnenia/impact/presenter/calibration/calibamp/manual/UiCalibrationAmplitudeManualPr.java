package fr.pelnenia.impact.presenter.calibration.calibamp.manual;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.gui.calibration.calibamp.manual.UiCalibrationAmplitudeManual;
import fr.pelnenia.impact.presenter.tools.APresenter;

/**
 * Presenter of the manual TCG tab; the TCG summary (InfoTcg) asks it whether the tab is shown.
 */
public class UiCalibrationAmplitudeManualPr extends APresenter<UiCalibrationAmplitudeManual> {

	public UiCalibrationAmplitudeManualPr(IGlobalContext context, UiCalibrationAmplitudeManual component) {
		super(context, component);
	}

	@Override
	protected void validateModel() {
	}

	@Override
	protected void preInitModel() {
	}
}
