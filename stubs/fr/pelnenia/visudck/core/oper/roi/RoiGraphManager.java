// Stand-in for the CIVA visualisation session layer (fr.pelnenia.visudck): manager of the ROI graphics
// contributed to the views of a context.
package fr.pelnenia.visudck.core.oper.roi;

import fr.pelnenia.civavisu.core.util.contrib.Contributor;

public class RoiGraphManager<P, C> {

	private final Contributor contributor;

	public RoiGraphManager(Contributor contributor) {
		this.contributor = contributor;
	}
}
