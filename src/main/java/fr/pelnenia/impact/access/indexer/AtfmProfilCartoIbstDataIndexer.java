package fr.pelnenia.impact.access.indexer;

import fr.pelnenia.impact.uimodel.Impact;

/**
 * Indexer of a adaptive TFM surface profile (data id 30) of a mapping recording, one value per frame, the increment from the second axis coder.
 */
public class AtfmProfilCartoIbstDataIndexer extends BasicIbstDataIndexer {

	public AtfmProfilCartoIbstDataIndexer(Impact impact, int salvoId, boolean hardwareAxisInversion) {
		super(impact, salvoId, hardwareAxisInversion, false, true);
	}
}
