// Stand-in for the CIVA visualisation library (fr.pelnenia.civavisu): the selected 2D segmentation type (index).
package fr.pelnenia.civavisu.seg.data;

import fr.pelnenia.xtools.dn.ValueNode;
import fr.pelnenia.xtools.dn.intg.IIntegerNode;

public class TypeSegParamNode extends ValueNode<Integer> implements IIntegerNode {

	public TypeSegParamNode() {
		super(0);
	}
}
