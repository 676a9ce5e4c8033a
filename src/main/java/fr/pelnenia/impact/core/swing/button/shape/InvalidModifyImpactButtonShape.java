package fr.pelnenia.impact.core.swing.button.shape;

import java.awt.Color;

import javax.swing.AbstractButton;

import fr.pelnenia.impact.core.theme.UiColorFactory;

/**
 * Background of a button whose action is still to do (modified, not validated): the "to do"
 * gradient of the theme.
 */
public class InvalidModifyImpactButtonShape extends ImpactButtonShape {

	public InvalidModifyImpactButtonShape(AbstractButton button) {
		super(button);
	}

	@Override
	protected Color getGradientTop(State state) {
		return state == State.DISABLED ? super.getGradientTop(state) : UiColorFactory.General.Button.State.ToDo.BACKGROUND_GRADIENT_1;
	}

	@Override
	protected Color getGradientBottom(State state) {
		return state == State.DISABLED ? super.getGradientBottom(state) : UiColorFactory.General.Button.State.ToDo.BACKGROUND_GRADIENT_2;
	}
}
