package fr.pelnenia.impact.gui.calibration.calibbal.ftp.gridVerification;

import fr.pelnenia.impact.gui.calibration.calibbal.UiNavigationBalayageParameters;
import fr.pelnenia.impact.presenter.tools.navigation.UiNavigationDefaultContext;

/**
 * Navigation parameters of the TFM grid verification step (start, range, gain, PRF).
 */
public class UiNavigationGridVerificationParameters extends UiNavigationBalayageParameters {

	public UiNavigationGridVerificationParameters(UiNavigationDefaultContext context) {
		super(context);
	}
}
