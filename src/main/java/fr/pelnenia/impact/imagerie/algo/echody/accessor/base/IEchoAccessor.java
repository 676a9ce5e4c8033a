package fr.pelnenia.impact.imagerie.algo.echody.accessor.base;

import fr.m2m.capture.review.data.tfm.IEchoData;
import fr.pelnenia.impact.imagerie.algo.common.IAccessor;

/**
 * Echo-dynamic profile of the frame under the cursors (highest amplitude along depth or distance).
 */
public interface IEchoAccessor extends IAccessor {

	/** The profile; null when the frame is not recorded or has none. */
	IEchoData getEchoData();
}
