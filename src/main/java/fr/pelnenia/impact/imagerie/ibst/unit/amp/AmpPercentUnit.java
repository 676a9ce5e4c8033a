package fr.pelnenia.impact.imagerie.ibst.unit.amp;

import fr.pelnenia.common.util.units.IUnit;
import fr.pelnenia.impact.uimodel.EnumUnit;

/**
 * Amplitudes shown in percent of a reference amplitude: 100 x raw / reference.
 */
public class AmpPercentUnit implements IUnit {

	private final double reference;

	public AmpPercentUnit(double reference) {
		this.reference = reference;
	}

	public double getReference() {
		return reference;
	}

	@Override
	public String getName() {
		return EnumUnit.PERCENT.toString();
	}

	@Override
	public double getDisplayed(double raw) {
		return 100.0 * raw / reference;
	}

	/** Amplitude shown as the given percentage: percent x reference / 100. */
	public double getRaw(double displayed) {
		return displayed * reference / 100.0;
	}
}
