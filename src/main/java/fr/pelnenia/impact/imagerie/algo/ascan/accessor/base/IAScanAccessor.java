package fr.pelnenia.impact.imagerie.algo.ascan.accessor.base;

import fr.m2m.capture.review.data.standard.ISignalData;
import fr.pelnenia.impact.imagerie.algo.common.IAccessor;

/**
 * Signal of the shot shown by an A-scan.
 */
public interface IAScanAccessor extends IAccessor {

	/** Samples of the shot with the view's gain applied; null when there is no data for the shot. */
	ISignalData getSignal();
}
