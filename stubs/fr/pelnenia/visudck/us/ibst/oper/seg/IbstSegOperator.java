// Stand-in for the CIVA visualisation session layer (fr.pelnenia.visudck): the segmentation operator of a view
// context; the segmentation engine is absent.
package fr.pelnenia.visudck.us.ibst.oper.seg;

import fr.pelnenia.impact.presenter.controle.relecture.AImpactIbstViewContext;

public class IbstSegOperator {

	private final AImpactIbstViewContext viewContext;

	public IbstSegOperator(AImpactIbstViewContext viewContext) {
		this.viewContext = viewContext;
	}
}
