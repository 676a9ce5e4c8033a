/*
 * Checks the singleton ImpactValidator. Its validate method applies whichever jakarta Validator
 * was last given to setValidatorCourant, so replacing that validator changes the rules without a
 * new ImpactValidator. The build helper makes such validators with Hibernate Validator's
 * programmatic mapping, putting a DecimalMin and a DecimalMax on RafaleParamAcq's prf field.
 */
package fr.pelnenia.impact.core.node.validator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.hibernate.validator.HibernateValidator;
import org.hibernate.validator.HibernateValidatorConfiguration;
import org.hibernate.validator.cfg.ConstraintMapping;
import org.hibernate.validator.cfg.defs.DecimalMaxDef;
import org.hibernate.validator.cfg.defs.DecimalMinDef;
import org.hibernate.validator.messageinterpolation.ParameterMessageInterpolator;
import org.junit.jupiter.api.Test;

import fr.pelnenia.impact.uimodel.RafaleParamAcq;
import jakarta.validation.Validation;
import jakarta.validation.Validator;

/**
 * The shared validator applies the constraints of the validator last set as current, as the model
 * facade builds them from the constraint files ("min max" ranges on a model property).
 */
class ImpactValidatorTest {

	private static Validator build(String min, String max) {
		HibernateValidatorConfiguration config = Validation.byProvider(HibernateValidator.class).configure();
		ConstraintMapping mapping = config.createConstraintMapping();
		// With a null min no constraint is mapped at all and max is ignored; the empty mapping
		// yields a validator with no rule on prf.
		if (min != null) {
			mapping.type(RafaleParamAcq.class).field("prf").constraint(new DecimalMinDef().value(min)).constraint(new DecimalMaxDef().value(max)); //$NON-NLS-1$
		}
		config.addMapping(mapping);
		// ParameterMessageInterpolator builds messages without needing an Expression Language
		// implementation.
		config.messageInterpolator(new ParameterMessageInterpolator());
		return config.buildValidatorFactory().getValidator();
	}

	@Test
	void sharedValidatorRejectsOutOfRangeFieldUntilConstraintsChange() {
		ImpactValidator validator = ImpactValidator.getSingleton();
		assertSame(validator, ImpactValidator.getSingleton());
		RafaleParamAcq paramAcq = new RafaleParamAcq();
		paramAcq.setPrf(50000);

		validator.setValidatorCourant(build("1", "20000")); //$NON-NLS-1$ //$NON-NLS-2$
		// 50000 is above the 20000 maximum and gives exactly one violation; 5000 lies within 1 to
		// 20000.
		assertEquals(1, validator.validate(paramAcq).size());
		paramAcq.setPrf(5000);
		assertTrue(validator.validate(paramAcq).isEmpty());

		paramAcq.setPrf(50000);
		// The same out-of-range 50000 passes once the constraint-free validator becomes current.
		validator.setValidatorCourant(build(null, null));
		assertTrue(validator.validate(paramAcq).isEmpty());
	}
}
