package fr.pelnenia.impact.gui.tools.navigation;

import fr.pelnenia.impact.swing.panel.APanel;

/**
 * Base of the navigation panels of the scan steps (start, range, gain, PRF... of the step being
 * set); the presenter of each panel is its getPresenter().
 */
public abstract class UiNavigationParameters extends APanel {

	protected UiNavigationParameters() {
		super();
	}
}
