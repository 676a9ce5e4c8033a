// Stand-in for the CIVA visualisation library (fr.pelnenia.civavisu): the segment types available for a source.
package fr.pelnenia.civavisu.us.ibst.data.seg.segments;

import fr.pelnenia.civavisu.src.ibst.IIBSTSrcNode;
import fr.pelnenia.xtools.dn.ADataNode;

public class ListeTypeSegParamNode extends ADataNode {

	private final IIBSTSrcNode srcNode;

	public ListeTypeSegParamNode(IIBSTSrcNode srcNode) {
		this.srcNode = srcNode;
		listenTo(srcNode);
	}
}
