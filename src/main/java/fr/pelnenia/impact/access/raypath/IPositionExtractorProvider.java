package fr.pelnenia.impact.access.raypath;

import fr.pelnenia.impact.core.position.extractor.IPositionExtractor;

/**
 * Builds the position extractors of the transducer axes of a recording.
 */
public interface IPositionExtractorProvider {

	/** @return the extractors of the first axis, the second axis and the skew (degrees), in that order */
	IPositionExtractor[] buildPositionExtractors();
}
