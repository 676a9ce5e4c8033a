// Stand-in for the CIVA visualisation library (fr.pelnenia.civavisu): index of the current segmentation
// layer set at the current cursors.
package fr.pelnenia.civavisu.us.ibst.data.seg.segments;

import fr.pelnenia.civavisu.src.ibst.IIBSTSrcNode;
import fr.pelnenia.civavisu.us.ibst.data.seg.groupes.ParamDimsSeg3DNode;
import fr.pelnenia.xtools.dn.ValueNode;
import fr.pelnenia.xtools.dn.intg.IIntegerNode;

public class NappeSetNumNode extends ValueNode<Integer> implements IIntegerNode {

	private final IIBSTSrcNode srcNode;
	private final IIntegerNode[] curseurs;
	private final ParamDimsSeg3DNode paramDimsNode;

	public NappeSetNumNode(IIBSTSrcNode srcNode, IIntegerNode[] curseurs, ParamDimsSeg3DNode paramDimsNode) {
		super(0);
		this.srcNode = srcNode;
		this.curseurs = curseurs;
		this.paramDimsNode = paramDimsNode;
	}
}
