package fr.pelnenia.impact.imagerie.algo.ascan.accessor.base;

import fr.m2m.capture.review.data.standard.ISampleData;
import fr.m2m.capture.review.data.standard.ISignalData;
import fr.pelnenia.impact.imagerie.algo.common.IAccessor;

/**
 * Signal of the shot shown by an A-scan, with how its amplitudes are shown.
 */
public interface IAScanAccessor extends IAccessor {

	/** Samples of the shot as recorded; null when there is no data for the shot. */
	ISignalData getSignal();

	/** Factor applied to the recorded amplitudes (the view's gain). */
	float getGain();

	/** Whether amplitudes are shown as absolute values (rectified signal). */
	boolean isRectified();

	/** Amplitude shown for a sample: recorded value x gain, absolute when rectified. */
	default double getAmplitude(ISampleData sample) {
		double v = sample.getValue() * (double) getGain();
		return isRectified() ? Math.abs(v) : v;
	}
}
