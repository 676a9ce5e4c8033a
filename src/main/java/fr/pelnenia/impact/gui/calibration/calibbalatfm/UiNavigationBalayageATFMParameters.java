package fr.pelnenia.impact.gui.calibration.calibbalatfm;

import fr.pelnenia.impact.gui.calibration.calibbal.UiNavigationBalayageParameters;
import fr.pelnenia.impact.presenter.tools.navigation.UiNavigationDefaultContext;

/**
 * Navigation parameters of the ATFM step (start, range, gain, PRF of the salvo's sweep calibration).
 */
public class UiNavigationBalayageATFMParameters extends UiNavigationBalayageParameters {

	public UiNavigationBalayageATFMParameters(UiNavigationDefaultContext context) {
		super(context);
	}
}
