// Stand-in for the CIVA visualisation library (fr.pelnenia.civavisu): information on the segmentation groups of a source.
package fr.pelnenia.civavisu.us.ibst.data.seg.groupes;

import fr.pelnenia.civavisu.src.ibst.IIBSTSrcNode;
import fr.pelnenia.xtools.dn.ADataNode;

public class IbstInfosGroupesNode extends ADataNode {

	private final IbstInfosNappeSet3DNode nappeSetNode;
	private final IIBSTSrcNode srcNode;

	public IbstInfosGroupesNode(IbstInfosNappeSet3DNode nappeSetNode, IIBSTSrcNode srcNode) {
		this.nappeSetNode = nappeSetNode;
		this.srcNode = srcNode;
		listenTo(nappeSetNode);
	}
}
