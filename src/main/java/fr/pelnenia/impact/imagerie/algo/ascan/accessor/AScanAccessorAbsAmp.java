package fr.pelnenia.impact.imagerie.algo.ascan.accessor;

import fr.m2m.capture.review.data.standard.ISignalData;
import fr.pelnenia.impact.imagerie.algo.ascan.accessor.base.IAScanAccessor;

/**
 * Rectified A-scan: the signal of another accessor with the absolute value of each amplitude.
 */
public class AScanAccessorAbsAmp implements IAScanAccessor {

	private final IAScanAccessor source;

	public AScanAccessorAbsAmp(IAScanAccessor source) {
		this.source = source;
	}

	@Override
	public ISignalData getSignal() {
		ISignalData signal = source.getSignal();
		return signal == null ? null : new ScaledSignalData(signal, Math::abs);
	}
}
