package fr.pelnenia.impact.imagerie.algo.encoder;

import fr.m2m.capture.collection.list.IntList;
import fr.pelnenia.impact.imagerie.algo.common.IAccessor;

/**
 * Timer and coder values of the last frame read from the device, given to the encoder algorithms.
 */
public interface IFrameCoderAccessor extends IAccessor {

	/** Frame time (s). */
	float getTimer();

	/** Coder values of the frame (steps, one per coder input). */
	IntList getCoders();
}
