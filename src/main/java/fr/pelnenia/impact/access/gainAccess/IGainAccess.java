package fr.pelnenia.impact.access.gainAccess;

import java.io.IOException;

/**
 * Gains (dB) a shot of a recorded frame was acquired with.
 */
public interface IGainAccess {

	/** Gains of one shot. */
	interface IGainData {
		/** @return the analog (element) gain */
		double getAnalogicalGain();

		/** @return the digital (sum) gain */
		double getDigitalGain();

		/** @return the digital adjustment gain */
		double getAdjustmentGain();
	}

	IGainData getGainData(int frameIndex, int shotIndex) throws IOException;

	/** @return gains made of the three values */
	static IGainData of(final double analogical, final double digital, final double adjustment) {
		return new IGainData() {
			@Override public double getAnalogicalGain() { return analogical; }
			@Override public double getDigitalGain() { return digital; }
			@Override public double getAdjustmentGain() { return adjustment; }
		};
	}
}
