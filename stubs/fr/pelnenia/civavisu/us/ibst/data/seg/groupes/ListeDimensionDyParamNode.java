// Stand-in for the CIVA visualisation library (fr.pelnenia.civavisu): the dimensions available for the
// dynamic segmentation of a source.
package fr.pelnenia.civavisu.us.ibst.data.seg.groupes;

import fr.pelnenia.civavisu.src.ibst.IIBSTSrcNode;
import fr.pelnenia.xtools.dn.ADataNode;
import fr.pelnenia.xtools.dn.IValueNode;

public class ListeDimensionDyParamNode extends ADataNode {

	private final IIBSTSrcNode srcNode;
	private final IValueNode<Boolean> segInitNode;

	public ListeDimensionDyParamNode(IIBSTSrcNode srcNode, IValueNode<Boolean> segInitNode) {
		this.srcNode = srcNode;
		this.segInitNode = segInitNode;
		listenTo(srcNode);
		listenTo(segInitNode);
	}
}
