package fr.pelnenia.impact.core.position.extractor;

import fr.m2m.capture.collection.list.IntList;

/**
 * Extractor of an axis without source: every frame is at the same position.
 */
public class FixedPositionExtractor implements IPositionExtractor {

	private final double position;

	public FixedPositionExtractor(double position) {
		this.position = position;
	}

	@Override
	public Double getPosition(float timer, IntList coders) {
		return position;
	}
}
