package fr.pelnenia.impact.gui.calibration.calibamp;

import fr.pelnenia.impact.gui.calibration.calibbal.UiNavigationBalayageParameters;
import fr.pelnenia.impact.presenter.tools.navigation.UiNavigationDefaultContext;

/**
 * Navigation parameters of the multi-element amplitude calibration step (start, range, gain, PRF).
 */
public class UiNavigationCalibAmpParameters extends UiNavigationBalayageParameters {

	public UiNavigationCalibAmpParameters(UiNavigationDefaultContext context) {
		super(context);
	}
}
