// Stand-in for the CIVA visualisation session layer (fr.pelnenia.visudck): manager of the ROI contexts of a view context.
package fr.pelnenia.visudck.us.ibst.oper;

import fr.pelnenia.civavisu.core.util.contrib.Contributor;

public class RoiContextManager {

	private final Contributor contributor;

	public RoiContextManager(Contributor contributor) {
		this.contributor = contributor;
	}
}
