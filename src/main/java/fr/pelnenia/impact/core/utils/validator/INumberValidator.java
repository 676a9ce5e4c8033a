package fr.pelnenia.impact.core.utils.validator;

/**
 * Range and resolution of a number field; verify is true when the value is valid.
 */
public interface INumberValidator<N extends Number> {
	boolean verify(N value);

	N getMinValue();

	N getMaxValue();

	N getResolution();

	N formatValue(Number value);

	Class<? extends N> getType();
}
