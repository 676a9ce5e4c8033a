package fr.pelnenia.impact.access.indexer;

import fr.pelnenia.impact.uimodel.Impact;

/**
 * Indexer of a adaptive TFM surface profile (data id 30), one index per frame along the trajectory.
 */
public class AtfmProfilIbstDataIndexer extends BasicIbstDataIndexer {

	public AtfmProfilIbstDataIndexer(Impact impact, int salvoId, boolean hardwareAxisInversion) {
		super(impact, salvoId, hardwareAxisInversion, false, true);
	}

	/** Every shot of a frame (a column of the profile zone), and of its cursor, stands at the frame's one index. */
	@Override
	public int getGlobalIndex(int incrementIndex, int scanningIndex, int sequenceIndex, int shotIndex) {
		return super.getGlobalIndex(incrementIndex, scanningIndex, 0, 0);
	}
}
