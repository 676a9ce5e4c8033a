// Stand-in for the CIVA visualisation library (fr.pelnenia.civavisu): the sort parameters (field and
// order) of the 3D indication table.
package fr.pelnenia.civavisu.gestgroupes.data.champs;

import fr.pelnenia.civavisu.us.ibst.data.seg.groupes.ValeurChampsInd3DNode;
import fr.pelnenia.xtools.dn.ADataNode;

public class TriChampsParamAsyncNode extends ADataNode {

	private final ValeurChampsInd3DNode valeursNode;
	private String champ;
	private boolean croissant = true;

	public TriChampsParamAsyncNode(ValeurChampsInd3DNode valeursNode) {
		this.valeursNode = valeursNode;
		listenTo(valeursNode);
	}
}
