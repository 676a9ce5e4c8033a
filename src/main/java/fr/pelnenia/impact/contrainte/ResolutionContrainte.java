/*
 * Bean Validation constraint, kept at runtime on fields and getters, checked by
 * ResolutionContrainteValidator and also set in code through ResolutionContrainteDef.
 */
package fr.pelnenia.impact.contrainte;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import jakarta.validation.Constraint;
import jakarta.validation.Payload;

/**
 * The number must be a multiple of the resolution value (a decimal string).
 */
@Target({ ElementType.FIELD, ElementType.METHOD })
@Retention(RetentionPolicy.RUNTIME)
@Constraint(validatedBy = ResolutionContrainteValidator.class)
public @interface ResolutionContrainte {
	String message() default "value not a multiple of the resolution";

	Class<?>[] groups() default {};

	Class<? extends Payload>[] payload() default {};

	// Parsed with Double.parseDouble; an unparsable or non-positive string turns the check off.
	// With "0.5", 1.5 gives 3 steps and passes, while 1.2 gives 2.4 and fails.
	String value();
}
