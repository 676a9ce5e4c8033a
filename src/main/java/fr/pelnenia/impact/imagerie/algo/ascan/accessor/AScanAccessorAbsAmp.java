/*
 * Wraps another accessor, forwarding its signal and gain unchanged and only answering true to
 * isRectified; the samples are not changed here, so the absolute values come from code that
 * honours that flag.
 */
package fr.pelnenia.impact.imagerie.algo.ascan.accessor;

import fr.m2m.capture.review.data.standard.ISignalData;
import fr.pelnenia.impact.imagerie.algo.ascan.accessor.base.IAScanAccessor;

/**
 * Rectified A-scan: the signal of another accessor, amplitudes shown as absolute values.
 */
public class AScanAccessorAbsAmp implements IAScanAccessor {

	private final IAScanAccessor source;

	public AScanAccessorAbsAmp(IAScanAccessor source) {
		this.source = source;
	}

	@Override
	public ISignalData getSignal() {
		return source.getSignal();
	}

	@Override
	public float getGain() {
		return source.getGain();
	}

	@Override
	public boolean isRectified() {
		return true;
	}
}
