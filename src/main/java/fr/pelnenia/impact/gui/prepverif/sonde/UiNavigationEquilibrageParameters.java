package fr.pelnenia.impact.gui.prepverif.sonde;

import fr.pelnenia.impact.gui.prepverif.sabot.UiNavigationWedgeSpeedParameters;
import fr.pelnenia.impact.presenter.tools.navigation.UiNavigationDefaultContext;

/**
 * Navigation parameters of the element balancing step (start, depth, gain, PRF).
 */
public class UiNavigationEquilibrageParameters extends UiNavigationWedgeSpeedParameters {

	public UiNavigationEquilibrageParameters(UiNavigationDefaultContext navigationContext) {
		super(navigationContext);
	}
}
