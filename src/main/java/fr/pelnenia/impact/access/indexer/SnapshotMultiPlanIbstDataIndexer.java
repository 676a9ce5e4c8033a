package fr.pelnenia.impact.access.indexer;

import fr.pelnenia.impact.uimodel.Impact;

/**
 * Indexer of a single-frame (snapshot) recording of a multi-plane salvo, at one scanning and one increment position, one sequence per skew plane.
 */
public class SnapshotMultiPlanIbstDataIndexer extends BasicIbstDataIndexer {

	public SnapshotMultiPlanIbstDataIndexer(Impact impact, int salvoId) {
		super(impact, salvoId, false, true, false);
	}
}
