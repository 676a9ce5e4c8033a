// Stand-in for the CIVA visualisation library (fr.pelnenia.civavisu): the field values of the 1D indications.
package fr.pelnenia.civavisu.us.ibst.data.seg.segments;

import fr.pelnenia.civavisu.us.ibst.data.seg.groupes.IbstInfosGroupesNode;
import fr.pelnenia.xtools.dn.ADataNode;

public class ValeurChampsInd1DNode extends ADataNode {

	private final IbstInfosGroupesNode infosNode;

	public ValeurChampsInd1DNode(IbstInfosGroupesNode infosNode) {
		this.infosNode = infosNode;
		listenTo(infosNode);
	}
}
