// Stand-in for the CIVA visualisation library (fr.pelnenia.civavisu): the pseudo-sequence along the line
// axis of a source at the scanning position and other cursors.
package fr.pelnenia.civavisu.us.ibst.data;

import fr.pelnenia.civavisu.us.data.IPseudoSequenceNode;
import fr.pelnenia.xtools.dn.ADataNode;
import fr.pelnenia.xtools.dn.IInstanceNode;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.intg.IIntegerNode;

public class LignePSNode extends ADataNode implements IPseudoSequenceNode {

	private final IInstanceNode<?> srcNode;
	private final IValueNode<Double> balayageNode;
	private final IIntegerNode sequenceNode;
	private final IIntegerNode tirNode;

	public LignePSNode(IInstanceNode<?> srcNode, IValueNode<Double> balayageNode, IIntegerNode sequenceNode, IIntegerNode tirNode) {
		this.srcNode = srcNode;
		this.balayageNode = balayageNode;
		this.sequenceNode = sequenceNode;
		this.tirNode = tirNode;
	}
}
