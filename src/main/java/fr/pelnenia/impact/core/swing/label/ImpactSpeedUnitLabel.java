package fr.pelnenia.impact.core.swing.label;

import fr.pelnenia.impact.uimodel.EnumUnit;

/**
 * Unit label of a speed: millimetre or inch per second.
 */
public class ImpactSpeedUnitLabel extends ImpactUnitLabel {

	public ImpactSpeedUnitLabel() {
		super(EnumUnit.MILIMETER_PER_SECOND, EnumUnit.INCH_PER_SECOND);
	}
}
