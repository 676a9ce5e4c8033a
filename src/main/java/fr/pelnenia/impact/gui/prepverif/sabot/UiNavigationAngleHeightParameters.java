package fr.pelnenia.impact.gui.prepverif.sabot;

import fr.pelnenia.impact.presenter.tools.navigation.UiNavigationDefaultContext;

/**
 * Navigation parameters of the wedge angle and height verification step (start, depth, gain, PRF).
 */
public class UiNavigationAngleHeightParameters extends UiNavigationWedgeSpeedParameters {

	public UiNavigationAngleHeightParameters(UiNavigationDefaultContext navigationContext) {
		super(navigationContext);
	}
}
