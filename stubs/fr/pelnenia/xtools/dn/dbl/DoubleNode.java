// Stand-in for the toolkit data nodes (fr.pelnenia.xtools.dn.dbl): a node holding a double.
package fr.pelnenia.xtools.dn.dbl;

import fr.pelnenia.xtools.dn.ValueNode;

public class DoubleNode extends ValueNode<Double> implements IDoubleNode {
	public DoubleNode(double value) {
		super(value);
	}
}
