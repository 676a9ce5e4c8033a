// Stand-in for the CIVA visualisation library (fr.pelnenia.civavisu): the dimensions used by the 3D
// segmentation, from the segmentation parameters.
package fr.pelnenia.civavisu.us.ibst.data.seg.groupes;

import fr.pelnenia.civavisu.src.ibst.IIBSTSrcNode;
import fr.pelnenia.xtools.dn.ADataNode;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.bln.IBooleanNode;
import fr.pelnenia.xtools.dn.intg.IIntegerNode;

public class ParamDimsSeg3DNode extends ADataNode {

	private final IValueNode<Boolean> segInitNode;
	private final IIntegerNode typeSeg2DNode;
	private final IIntegerNode dimensionDyNode;
	private final IBooleanNode validiteIsTirFixeNode;
	private final IBooleanNode isTirFixeNode;
	private final IIBSTSrcNode srcNode;

	public ParamDimsSeg3DNode(IValueNode<Boolean> segInitNode, IIntegerNode typeSeg2DNode, IIntegerNode dimensionDyNode,
			IBooleanNode validiteIsTirFixeNode, IBooleanNode isTirFixeNode, IIBSTSrcNode srcNode) {
		this.segInitNode = segInitNode;
		this.typeSeg2DNode = typeSeg2DNode;
		this.dimensionDyNode = dimensionDyNode;
		this.validiteIsTirFixeNode = validiteIsTirFixeNode;
		this.isTirFixeNode = isTirFixeNode;
		this.srcNode = srcNode;
		listenTo(segInitNode);
		listenTo(typeSeg2DNode);
		listenTo(dimensionDyNode);
		listenTo(isTirFixeNode);
	}
}
