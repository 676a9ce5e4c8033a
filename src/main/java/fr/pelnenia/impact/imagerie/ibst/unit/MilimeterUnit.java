package fr.pelnenia.impact.imagerie.ibst.unit;

import fr.pelnenia.common.util.units.IUnit;
import fr.pelnenia.impact.uimodel.EnumUnit;

/**
 * Lengths in millimetres (the computation unit of lengths: shown as they are).
 */
public final class MilimeterUnit implements IUnit {

	private static final MilimeterUnit INSTANCE = new MilimeterUnit();

	private MilimeterUnit() {
	}

	public static MilimeterUnit get() {
		return INSTANCE;
	}

	@Override
	public String getName() {
		return EnumUnit.MILIMETER.toString();
	}

	@Override
	public double getDisplayed(double raw) {
		return raw;
	}
}
