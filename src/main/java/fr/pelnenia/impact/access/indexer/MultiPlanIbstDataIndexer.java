package fr.pelnenia.impact.access.indexer;

import fr.pelnenia.impact.uimodel.Impact;

/**
 * Indexer of a multi-plane (skewed) salvo recorded along the trajectory, one sequence per skew plane.
 */
public class MultiPlanIbstDataIndexer extends BasicIbstDataIndexer {

	public MultiPlanIbstDataIndexer(Impact impact, int salvoId, boolean hardwareAxisInversion) {
		super(impact, salvoId, hardwareAxisInversion, false, false);
	}
}
