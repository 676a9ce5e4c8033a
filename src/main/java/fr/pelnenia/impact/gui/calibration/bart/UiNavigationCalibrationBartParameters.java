package fr.pelnenia.impact.gui.calibration.bart;

import fr.pelnenia.impact.gui.calibration.calibbal.UiNavigationBalayageParameters;
import fr.pelnenia.impact.presenter.tools.navigation.UiNavigationDefaultContext;

/**
 * Navigation parameters of the Bart test bench (start, range, gain, PRF of the Bart calibration).
 */
public class UiNavigationCalibrationBartParameters extends UiNavigationBalayageParameters {

	public UiNavigationCalibrationBartParameters(UiNavigationDefaultContext context) {
		super(context);
	}
}
