package fr.pelnenia.impact.imagerie.ibst.unit;

import fr.pelnenia.common.util.units.IUnit;
import fr.pelnenia.impact.uimodel.EnumUnit;

/**
 * Lengths computed in millimetres and shown in inches (25.4 mm = 1 in).
 */
public class MmToInchUnit implements IUnit {

	public static final double MM_PER_INCH = 25.4;

	@Override
	public String getName() {
		return EnumUnit.INCH.toString();
	}

	@Override
	public double getDisplayed(double raw) {
		return raw / MM_PER_INCH;
	}
}
