package fr.pelnenia.impact.core.swing.label;

import fr.pelnenia.impact.uimodel.EnumUnit;

/**
 * Unit label of a length: millimetre or inch (the preferred distance unit bound to "value").
 */
public class ImpactDistanceUnitLabel extends ImpactUnitLabel {

	public ImpactDistanceUnitLabel() {
		super(EnumUnit.MILIMETER, EnumUnit.INCH);
	}
}
