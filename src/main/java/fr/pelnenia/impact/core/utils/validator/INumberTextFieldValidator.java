package fr.pelnenia.impact.core.utils.validator;

import javax.swing.JComponent;

/**
 * A number text field that accepts a validator for the values typed in it.
 */
public interface INumberTextFieldValidator<N extends Number> {
	void installPropertyValidator(INumberValidator<N> validator);

	JComponent getTextField();
}
