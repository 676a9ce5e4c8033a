package fr.pelnenia.impact.imagerie.algo.fft.accessor.base;

import fr.pelnenia.impact.imagerie.algo.common.IAccessor;

/**
 * Spectrum of the signal under the cursors: amplitude of each frequency from 0 by getFrequencyStep().
 */
public interface IFFTAccessor extends IAccessor {

	/** Amplitudes of the frequencies 0, step, 2 step... up to half the sampling frequency; empty without signal. */
	double[] getSpectrum();

	/** Frequency step (MHz). */
	double getFrequencyStep();
}
