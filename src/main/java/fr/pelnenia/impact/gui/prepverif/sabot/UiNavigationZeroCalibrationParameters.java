package fr.pelnenia.impact.gui.prepverif.sabot;

import fr.pelnenia.impact.presenter.tools.navigation.UiNavigationDefaultContext;

/**
 * Navigation parameters of the zero calibration step (start, depth, gain, PRF).
 */
public class UiNavigationZeroCalibrationParameters extends UiNavigationWedgeSpeedParameters {

	public UiNavigationZeroCalibrationParameters(UiNavigationDefaultContext navigationContext) {
		super(navigationContext);
	}
}
