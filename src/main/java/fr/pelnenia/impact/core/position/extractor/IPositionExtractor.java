package fr.pelnenia.impact.core.position.extractor;

import fr.m2m.capture.collection.list.IntList;

/**
 * Position of an axis for a recorded frame, from the frame's timer and coder values.
 */
public interface IPositionExtractor {

	/**
	 * @param timer frame time
	 * @param coders coder values of the frame (steps, one per coder input)
	 * @return the position on the axis, or null when it cannot be known
	 */
	Double getPosition(float timer, IntList coders);
}
