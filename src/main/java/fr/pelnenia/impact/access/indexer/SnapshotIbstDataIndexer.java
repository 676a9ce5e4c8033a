package fr.pelnenia.impact.access.indexer;

import fr.pelnenia.impact.uimodel.Impact;

/**
 * Indexer of a single-frame (snapshot) recording, at one scanning and one increment position.
 */
public class SnapshotIbstDataIndexer extends BasicIbstDataIndexer {

	public SnapshotIbstDataIndexer(Impact impact, int salvoId) {
		super(impact, salvoId, false, true, false);
	}
}
