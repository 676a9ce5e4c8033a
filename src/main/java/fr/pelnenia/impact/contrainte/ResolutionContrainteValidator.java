package fr.pelnenia.impact.contrainte;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

/**
 * Checks a number against its resolution: valid when null, when the resolution is not positive or
 * when the value is a multiple of it (within a millionth of a step).
 */
public class ResolutionContrainteValidator implements ConstraintValidator<ResolutionContrainte, Number> {

	private double resolution;

	@Override
	public void initialize(ResolutionContrainte annotation) {
		try {
			resolution = Double.parseDouble(annotation.value());
		} catch (RuntimeException e) {
			resolution = 0;
		}
	}

	@Override
	public boolean isValid(Number value, ConstraintValidatorContext context) {
		if (value == null || resolution <= 0)
			return true;
		double steps = value.doubleValue() / resolution;
		return Math.abs(steps - Math.rint(steps)) < 1e-6;
	}
}
