package fr.pelnenia.impact.access.indexer;

import fr.pelnenia.impact.uimodel.Impact;

/**
 * Indexer of a adaptive TFM surface profile (data id 30), one value per frame along the trajectory.
 */
public class AtfmProfilIbstDataIndexer extends BasicIbstDataIndexer {

	public AtfmProfilIbstDataIndexer(Impact impact, int salvoId, boolean hardwareAxisInversion) {
		super(impact, salvoId, hardwareAxisInversion, false, true);
	}

	/** Any shot of its cursor or of its frames (a column of the profile zone) reads the frame's one value. */
	@Override
	public int getGlobalIndex(int incrementIndex, int scanningIndex, int sequenceIndex, int shotIndex) {
		return super.getGlobalIndex(incrementIndex, scanningIndex, 0, 0);
	}
}
