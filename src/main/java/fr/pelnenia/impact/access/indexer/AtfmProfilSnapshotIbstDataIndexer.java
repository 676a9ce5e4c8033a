package fr.pelnenia.impact.access.indexer;

import fr.pelnenia.impact.uimodel.Impact;

/**
 * Indexer of a adaptive TFM surface profile (data id 30) of a snapshot, a single position and value.
 */
public class AtfmProfilSnapshotIbstDataIndexer extends BasicIbstDataIndexer {

	public AtfmProfilSnapshotIbstDataIndexer(Impact impact, int salvoId) {
		super(impact, salvoId, false, true, true);
	}
}
