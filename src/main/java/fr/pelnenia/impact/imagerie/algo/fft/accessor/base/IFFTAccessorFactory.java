package fr.pelnenia.impact.imagerie.algo.fft.accessor.base;

import fr.pelnenia.impact.imagerie.algo.common.IAccessorFactory;

/**
 * Factory of spectrum (FFT) accessors.
 */
public interface IFFTAccessorFactory extends IAccessorFactory<IFFTAccessor> {
}
