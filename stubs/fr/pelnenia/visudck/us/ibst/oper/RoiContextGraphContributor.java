// Stand-in for the CIVA visualisation session layer (fr.pelnenia.visudck): contributes the graphics of the ROI
// contexts to the views.
package fr.pelnenia.visudck.us.ibst.oper;

import fr.pelnenia.civavisu.core.util.contrib.Contributor;

public class RoiContextGraphContributor {

	private final Contributor roiContextContributor;

	public RoiContextGraphContributor(Contributor roiContextContributor) {
		this.roiContextContributor = roiContextContributor;
	}
}
