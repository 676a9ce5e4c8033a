package fr.pelnenia.impact.core.position.extractor;

import fr.m2m.capture.collection.list.IntList;

/**
 * Extractor of a time axis: the position of a frame is its timer.
 */
public class TimePositionExtractor implements IPositionExtractor {

	@Override
	public Double getPosition(float timer, IntList coders) {
		return (double) timer;
	}
}
