/*
 * Builds a signal whose amplitudes are scaled by a dB gain, keeping its start time and time step.
 */
package fr.pelnenia.impact.presenter.controle.relecture;

import fr.pelnenia.tdsalgo.Signal;

/** Recorded signal with the analysis software gain (dB) applied to its amplitudes. */
public class ImpactSignal extends Signal {

	public ImpactSignal(Signal signal, double gainSoftDb) {
		super(applyGain(signal.getAmplitudes(), gainSoftDb), signal.getTStart(), signal.getDt());
	}

	static double[] applyGain(double[] amplitudes, double gainDb) {
		if (amplitudes == null) {
			return null;
		}
		// Decibels to amplitude ratio: 20 dB gives 10 and 0 dB gives 1. Writing into a new array
		// leaves the source amplitudes unchanged.
		final double factor = Math.pow(10.0, gainDb / 20.0);
		final double[] out = new double[amplitudes.length];
		for (int i = 0; i < amplitudes.length; i++) {
			out[i] = amplitudes[i] * factor;
		}
		return out;
	}
}
