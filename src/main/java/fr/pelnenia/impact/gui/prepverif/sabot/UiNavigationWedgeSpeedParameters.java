package fr.pelnenia.impact.gui.prepverif.sabot;

import fr.pelnenia.impact.gui.calibration.calibbal.UiNavigationBalayageParameters;
import fr.pelnenia.impact.presenter.tools.navigation.UiNavigationDefaultContext;

/**
 * Navigation parameters of the wedge velocity verification step: start and depth of the A-scan
 * shown, gain and PRF, each field bound to the step's nodes (navigation context); the panel of
 * the calibration steps (UiNavigationBalayageParameters) over the nodes of this step.
 */
public class UiNavigationWedgeSpeedParameters extends UiNavigationBalayageParameters {

	public UiNavigationWedgeSpeedParameters(UiNavigationDefaultContext navigationContext) {
		super(navigationContext);
	}
}
