// Stand-in for the CIVA visualisation library (fr.pelnenia.civavisu): the limits of each quantity, read
// from the limits of each dimension.
package fr.pelnenia.civavisu.us.ibst.ui.zoom;

import fr.pelnenia.civavisu.core.data.curseur.IDoubleRangeSetNode;
import fr.pelnenia.xtools.dn.ADataNode;

public class IbstQteLimitSetNode extends ADataNode implements IDoubleRangeSetNode {

	private final IDoubleRangeSetNode dimLimits;

	public IbstQteLimitSetNode(IDoubleRangeSetNode dimLimits) {
		this.dimLimits = dimLimits;
		listenTo(dimLimits);
	}
}
