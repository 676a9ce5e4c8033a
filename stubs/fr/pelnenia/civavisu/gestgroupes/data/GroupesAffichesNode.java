// Stand-in for the CIVA visualisation library (fr.pelnenia.civavisu): the segmentation groups displayed,
// built from the 3D segmentation, the group parameters and the indication fields.
package fr.pelnenia.civavisu.gestgroupes.data;

import fr.pelnenia.civavisu.seg.data.IGroupesNode;
import fr.pelnenia.civavisu.seg.data.ISeg3DNode;
import fr.pelnenia.civavisu.us.ibst.data.seg.groupes.ValeurChampsInd3DNode;
import fr.pelnenia.xtools.dn.ADataNode;

public class GroupesAffichesNode extends ADataNode implements IGroupesNode {

	private final ISeg3DNode seg3DNode;
	private final GestGroupesParamNode paramNode;
	private final ValeurChampsInd3DNode champsNode;

	public GroupesAffichesNode(ISeg3DNode seg3DNode, GestGroupesParamNode paramNode, ValeurChampsInd3DNode champsNode) {
		this.seg3DNode = seg3DNode;
		this.paramNode = paramNode;
		this.champsNode = champsNode;
		listenTo(seg3DNode);
		listenTo(paramNode);
	}
}
