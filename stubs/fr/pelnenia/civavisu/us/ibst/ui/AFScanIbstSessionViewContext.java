// Stand-in for the CIVA visualisation library (fr.pelnenia.civavisu): context of the A-scan/F-scan views of
// the summed signals of a view context.
package fr.pelnenia.civavisu.us.ibst.ui;

import fr.pelnenia.civavisu.base.ui.IAscanFscanContext;
import fr.pelnenia.impact.presenter.controle.relecture.AImpactIbstViewContext;

public class AFScanIbstSessionViewContext implements IAscanFscanContext {

	private final AImpactIbstViewContext viewContext;

	public AFScanIbstSessionViewContext(AImpactIbstViewContext viewContext) {
		this.viewContext = viewContext;
	}
}
