// Stand-in for the CIVA visualisation library (fr.pelnenia.civavisu): the selected dimension of the dynamic segmentation.
package fr.pelnenia.civavisu.seg.data;

import fr.pelnenia.xtools.dn.ValueNode;
import fr.pelnenia.xtools.dn.intg.IIntegerNode;

public class DimensionDyParamNode extends ValueNode<Integer> implements IIntegerNode {

	public DimensionDyParamNode() {
		super(0);
	}
}
