package fr.pelnenia.impact.access.indexer;

import fr.pelnenia.impact.core.merge.IMergedManager;
import fr.pelnenia.impact.uimodel.Impact;

/**
 * Indexer of a mapping (carto) recording: a one-shot salvo moved over the two axes of the coders,
 * the scanning index from the first axis and the increment index from the second one.
 */
public class CartoIbstDataIndexer extends BasicIbstDataIndexer {

	protected CartoIbstDataIndexer(Impact impact, int salvoId, boolean hardwareAxisInversion) {
		super(impact, salvoId, hardwareAxisInversion, false, false);
	}

	public static IIbstDataIndexer buildCartoIbstDataIndexer(Impact impact, int salvoId, IMergedManager mergeManager, boolean hardwareAxisInversion) {
		return new CartoIbstDataIndexer(impact, salvoId, hardwareAxisInversion);
	}
}
