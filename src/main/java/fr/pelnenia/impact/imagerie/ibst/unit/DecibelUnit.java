/*
 * Provides a single shared decibel unit, reached through get(). Its name is EnumUnit.DECIBEL's
 * string, and getDisplayed returns its input unchanged.
 */
package fr.pelnenia.impact.imagerie.ibst.unit;

import fr.pelnenia.common.util.units.IUnit;
import fr.pelnenia.impact.uimodel.EnumUnit;

/**
 * Values already in decibels (shown as they are).
 */
public final class DecibelUnit implements IUnit {

	private static final DecibelUnit INSTANCE = new DecibelUnit();

	/**
	 * The constructor is private, so get() is the only way to reach the instance.
	 */
	private DecibelUnit() {
	}

	public static DecibelUnit get() {
		return INSTANCE;
	}

	@Override
	public String getName() {
		return EnumUnit.DECIBEL.toString();
	}

	@Override
	public double getDisplayed(double raw) {
		return raw;
	}
}
