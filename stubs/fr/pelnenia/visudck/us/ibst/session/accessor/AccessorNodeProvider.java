// Stand-in for the CIVA visualisation session layer (fr.pelnenia.visudck): gives the views of a context the
// nodes of their data accessors; the visualisation engine is absent, so there are none.
package fr.pelnenia.visudck.us.ibst.session.accessor;

import java.io.File;

import fr.pelnenia.civavisu.core.graph.GraphicController;
import fr.pelnenia.impact.presenter.controle.relecture.AImpactIbstViewContext;
import fr.pelnenia.visudck.us.ibst.ui.EIbstTypeView;

public class AccessorNodeProvider {

	private final AImpactIbstViewContext viewContext;

	private AccessorNodeProvider(AImpactIbstViewContext viewContext) {
		this.viewContext = viewContext;
	}

	public static AccessorNodeProvider build(AImpactIbstViewContext viewContext) {
		return new AccessorNodeProvider(viewContext);
	}

	/** Provider whose accessors would first be read from the cache saved in repository. */
	public static AccessorNodeProvider build(AImpactIbstViewContext viewContext, File repository, String prefix) {
		return new AccessorNodeProvider(viewContext);
	}

	public GraphicController.AAccessorNode getAccessorNodeFor(EIbstTypeView typeView) {
		return null;
	}

	public void saveCache(File repository, String prefix) {
		// plain stand-in: nothing cached
	}
}
