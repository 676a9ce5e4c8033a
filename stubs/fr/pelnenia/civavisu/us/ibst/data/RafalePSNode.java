// Stand-in for the CIVA visualisation library (fr.pelnenia.civavisu): the pseudo-sequence along one axis
// of a source at the other cursors.
package fr.pelnenia.civavisu.us.ibst.data;

import fr.pelnenia.civavisu.us.data.IPseudoSequenceNode;
import fr.pelnenia.xtools.dn.ADataNode;
import fr.pelnenia.xtools.dn.IInstanceNode;
import fr.pelnenia.xtools.dn.intg.IIntegerNode;

public class RafalePSNode extends ADataNode implements IPseudoSequenceNode {

	private final IInstanceNode<?> srcNode;
	private final IIntegerNode[] curseurs;

	public RafalePSNode(IInstanceNode<?> srcNode, IIntegerNode c1, IIntegerNode c2, IIntegerNode c3) {
		this.srcNode = srcNode;
		this.curseurs = new IIntegerNode[] { c1, c2, c3 };
	}
}
