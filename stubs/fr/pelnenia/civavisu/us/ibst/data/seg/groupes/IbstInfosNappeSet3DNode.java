// Stand-in for the CIVA visualisation library (fr.pelnenia.civavisu): information on the layer sets of the
// 3D segmentation at the current cursors.
package fr.pelnenia.civavisu.us.ibst.data.seg.groupes;

import fr.pelnenia.civavisu.src.ibst.IIBSTSrcNode;
import fr.pelnenia.xtools.dn.ADataNode;
import fr.pelnenia.xtools.dn.intg.IIntegerNode;

public class IbstInfosNappeSet3DNode extends ADataNode {

	private final IIBSTSrcNode srcNode;
	private final ParamDimsSeg3DNode paramDimsNode;
	private final IIntegerNode[] curseurs;

	public IbstInfosNappeSet3DNode(IIBSTSrcNode srcNode, ParamDimsSeg3DNode paramDimsNode, IIntegerNode[] curseurs) {
		this.srcNode = srcNode;
		this.paramDimsNode = paramDimsNode;
		this.curseurs = curseurs;
		listenTo(srcNode);
		listenTo(paramDimsNode);
	}
}
