package fr.pelnenia.impact.core.node.validator;

import java.util.Set;

import jakarta.validation.ConstraintViolation;
import jakarta.validation.Validator;
import jakarta.validation.executable.ExecutableValidator;
import jakarta.validation.metadata.BeanDescriptor;

/**
 * The program's bean validator: one shared instance delegating to the validator built from the
 * current constraints (default constraints, then those of the application family). Replacing the
 * current validator applies the new constraints to every user of the shared instance.
 */
public final class ImpactValidator implements Validator {
	private static final ImpactValidator SINGLETON = new ImpactValidator();

	private volatile Validator validatorCourant;

	private ImpactValidator() {
	}

	public static ImpactValidator getSingleton() {
		return SINGLETON;
	}

	public Validator getValidatorCourant() {
		return validatorCourant;
	}

	public void setValidatorCourant(Validator validatorCourant) {
		this.validatorCourant = validatorCourant;
	}

	@Override
	public <T> Set<ConstraintViolation<T>> validate(T object, Class<?>... groups) {
		return validatorCourant.validate(object, groups);
	}

	@Override
	public <T> Set<ConstraintViolation<T>> validateProperty(T object, String propertyName, Class<?>... groups) {
		return validatorCourant.validateProperty(object, propertyName, groups);
	}

	@Override
	public <T> Set<ConstraintViolation<T>> validateValue(Class<T> beanType, String propertyName, Object value, Class<?>... groups) {
		return validatorCourant.validateValue(beanType, propertyName, value, groups);
	}

	@Override
	public BeanDescriptor getConstraintsForClass(Class<?> clazz) {
		return validatorCourant.getConstraintsForClass(clazz);
	}

	@Override
	public <T> T unwrap(Class<T> type) {
		return type.isInstance(this) ? type.cast(this) : validatorCourant.unwrap(type);
	}

	@Override
	public ExecutableValidator forExecutables() {
		return validatorCourant.forExecutables();
	}
}
