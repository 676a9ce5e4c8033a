// Stand-in for the CIVA visualisation library (fr.pelnenia.civavisu): whether the fixed-shot option of the
// segmentation applies to the current segment type and dimension.
package fr.pelnenia.civavisu.us.ibst.data.seg.groupes;

import fr.pelnenia.civavisu.seg.data.DimensionDyParamNode;
import fr.pelnenia.civavisu.seg.data.TypeSegParamNode;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrcNode;
import fr.pelnenia.xtools.dn.ValueNode;
import fr.pelnenia.xtools.dn.bln.IBooleanNode;

public class ValiditeIsTirFixeNode extends ValueNode<Boolean> implements IBooleanNode {

	private final IIBSTSrcNode srcNode;
	private final TypeSegParamNode typeSegNode;
	private final DimensionDyParamNode dimensionDyNode;

	public ValiditeIsTirFixeNode(IIBSTSrcNode srcNode, TypeSegParamNode typeSegNode, DimensionDyParamNode dimensionDyNode) {
		super(false);
		this.srcNode = srcNode;
		this.typeSegNode = typeSegNode;
		this.dimensionDyNode = dimensionDyNode;
	}
}
