// Stand-in for the CIVA visualisation library (fr.pelnenia.civavisu): coordinate system of a source subset.
package fr.pelnenia.civavisu.us.ibst.util;

import fr.pelnenia.civa.math.CoordSystemImm;
import fr.pelnenia.civavisu.core.data.curseur.ICoordSystemNode;
import fr.pelnenia.xtools.dn.ADataNode;
import fr.pelnenia.xtools.dn.IInstanceNode;

public class IbstSubsetCoordSystemNode extends ADataNode implements ICoordSystemNode {

	private final IInstanceNode<IIbstSubset> subsetNode;

	public IbstSubsetCoordSystemNode(IInstanceNode<IIbstSubset> subsetNode) {
		this.subsetNode = subsetNode;
		listenTo(subsetNode);
	}

	/** The geometry engine is absent: the absolute system. */
	@Override
	public CoordSystemImm getValue() {
		return ABSOLUTE;
	}
}
