// Stand-in for the CIVA visualisation library (fr.pelnenia.civavisu): the field values of the 3D indications (groups).
package fr.pelnenia.civavisu.us.ibst.data.seg.groupes;

import fr.pelnenia.xtools.dn.ADataNode;

public class ValeurChampsInd3DNode extends ADataNode {

	private final IbstInfosGroupesNode infosNode;

	public ValeurChampsInd3DNode(IbstInfosGroupesNode infosNode) {
		this.infosNode = infosNode;
		listenTo(infosNode);
	}
}
