// Stand-in for the CIVA visualisation session layer (fr.pelnenia.visudck): manager of the ROI editors contributed
// to the views of a context.
package fr.pelnenia.visudck.core.oper.roi.ui;

import fr.pelnenia.civavisu.core.util.contrib.Contributor;

public class RoiEditorManager<P> {

	private final Contributor contributor;

	public RoiEditorManager(Contributor contributor) {
		this.contributor = contributor;
	}
}
