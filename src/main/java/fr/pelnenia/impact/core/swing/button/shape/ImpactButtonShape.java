package fr.pelnenia.impact.core.swing.button.shape;

import java.awt.Color;

import javax.swing.AbstractButton;

import fr.pelnenia.impact.core.theme.UiColorFactory;

/**
 * Standard rounded background of the program's buttons.
 */
public class ImpactButtonShape extends DrawCache2Borders {

	public ImpactButtonShape(AbstractButton button) {
		super(button);
	}

	@Override
	protected Color getBorder1(State state) {
		return state == State.DISABLED ? super.getBorder1(state) : UiColorFactory.BORDER1_BUTTON_IMPACT;
	}
}
