package fr.pelnenia.impact.core.swing.button.shape;

import javax.swing.AbstractButton;

/**
 * Standard rounded background of the program's buttons.
 */
public class ImpactButtonShape extends DrawCache2Borders {

	public ImpactButtonShape(AbstractButton button) {
		super(button);
	}
}
