package fr.pelnenia.impact.imagerie.ibst.unit;

import fr.pelnenia.common.util.units.IUnit;
import fr.pelnenia.impact.uimodel.EnumUnit;

/**
 * Times in microseconds (the computation unit of times: shown as they are).
 */
public final class MicrosecondUnit implements IUnit {

	private static final MicrosecondUnit INSTANCE = new MicrosecondUnit();

	private MicrosecondUnit() {
	}

	public static MicrosecondUnit get() {
		return INSTANCE;
	}

	@Override
	public String getName() {
		return EnumUnit.MICROSECONDS.toString();
	}

	@Override
	public double getDisplayed(double raw) {
		return raw;
	}
}
