// Stand-in for the CIVA visualisation library (fr.pelnenia.civavisu): the controller drawing a view's data
// and graphic objects.
package fr.pelnenia.civavisu.core.graph;

import fr.pelnenia.xtools.dn.ADataNode;

public class GraphicController {

	/** Node giving a view the accessor to the data it draws. */
	public abstract static class AAccessorNode extends ADataNode {
	}
}
