package fr.pelnenia.impact.gui.calibration.calibamp.mono;

import fr.pelnenia.impact.gui.calibration.calibbal.UiNavigationBalayageParameters;
import fr.pelnenia.impact.presenter.tools.navigation.UiNavigationDefaultContext;

/**
 * Navigation parameters of the mono-element DAC/TCG step (start, range, gain, PRF).
 */
public class UiNavigationCalibAmpConvParameters extends UiNavigationBalayageParameters {

	public UiNavigationCalibAmpConvParameters(UiNavigationDefaultContext context) {
		super(context);
	}
}
