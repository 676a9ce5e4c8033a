package fr.pelnenia.impact.contrainte;

import org.hibernate.validator.cfg.ConstraintDef;

/**
 * Programmatic definition of the resolution constraint of a model property.
 */
public class ResolutionContrainteDef extends ConstraintDef<ResolutionContrainteDef, ResolutionContrainte> {

	public ResolutionContrainteDef() {
		super(ResolutionContrainte.class);
	}

	public ResolutionContrainteDef value(String resolution) {
		addParameter("value", resolution);
		return this;
	}
}
