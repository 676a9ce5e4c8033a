// Stand-in for the CIVA visualisation library (fr.pelnenia.civavisu): a pair of horizontal/vertical
// cursors drawn over a 2D view.
package fr.pelnenia.civavisu.core.graph.curseur;

import fr.pelnenia.civavisu.core.graph.curseur.serv.ABiStandardCursor;

public class BiHVGraphCursor extends ABiStandardCursor {

	public BiHVGraphCursor() {
		super(new fr.pelnenia.civavisu.core.graph.GrObjContainer());
	}
}
