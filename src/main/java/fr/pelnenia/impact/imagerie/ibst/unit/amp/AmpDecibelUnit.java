package fr.pelnenia.impact.imagerie.ibst.unit.amp;

import fr.pelnenia.common.util.units.IUnit;
import fr.pelnenia.impact.uimodel.EnumUnit;

/**
 * Amplitudes shown in decibels relative to a reference amplitude: 20 log10(raw / reference)
 * (the reference gives 0 dB, half of it -6.02 dB).
 */
public class AmpDecibelUnit implements IUnit {

	private final double reference;

	public AmpDecibelUnit(double reference) {
		this.reference = reference;
	}

	public double getReference() {
		return reference;
	}

	@Override
	public String getName() {
		return EnumUnit.DECIBEL.toString();
	}

	@Override
	public double getDisplayed(double raw) {
		return 20.0 * Math.log10(raw / reference);
	}

	/** Amplitude shown as the given decibels: reference x 10^(dB / 20). */
	public double getRaw(double displayed) {
		return reference * Math.pow(10.0, displayed / 20.0);
	}
}
