// Stand-in for the CIVA visualisation library (fr.pelnenia.civavisu): index cursor on the sample axis
// of a source, bound to the physical quantity cursor of that axis.
package fr.pelnenia.civavisu.us.ibst.data;

import fr.pelnenia.xtools.dn.IInstanceNode;
import fr.pelnenia.xtools.dn.ValueNode;
import fr.pelnenia.xtools.dn.intg.IIntegerNode;
import fr.pelnenia.xtools.dn.propertyvaluenode.IPropertyValueNode;

public class EchCurseur extends ValueNode<Integer> implements IIntegerNode {

	private final IPropertyValueNode<Double> qteNode;
	private final IInstanceNode<?> srcNode;

	public EchCurseur(IPropertyValueNode<Double> qteNode, IInstanceNode<?> srcNode) {
		super(0);
		this.qteNode = qteNode;
		this.srcNode = srcNode;
	}
}
