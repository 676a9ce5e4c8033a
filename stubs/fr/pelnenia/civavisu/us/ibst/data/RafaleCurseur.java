// Stand-in for the CIVA visualisation library (fr.pelnenia.civavisu): index cursor on the salvo
// (mechanical scanning) axis of a source, for the current line.
package fr.pelnenia.civavisu.us.ibst.data;

import fr.pelnenia.xtools.dn.IInstanceNode;
import fr.pelnenia.xtools.dn.ValueNode;
import fr.pelnenia.xtools.dn.intg.IIntegerNode;
import fr.pelnenia.xtools.dn.propertyvaluenode.IPropertyValueNode;

public class RafaleCurseur extends ValueNode<Integer> implements IIntegerNode {

	private final IPropertyValueNode<Double> qteNode;
	private final IInstanceNode<?> srcNode;
	private final IIntegerNode ligneNode;

	public RafaleCurseur(IPropertyValueNode<Double> qteNode, IInstanceNode<?> srcNode, IIntegerNode ligneNode) {
		super(0);
		this.qteNode = qteNode;
		this.srcNode = srcNode;
		this.ligneNode = ligneNode;
	}
}
