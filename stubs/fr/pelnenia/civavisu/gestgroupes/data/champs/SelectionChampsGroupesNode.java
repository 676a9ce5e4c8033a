// Stand-in for the CIVA visualisation library (fr.pelnenia.civavisu): the indication fields selected for
// display, among those of GgIndication3D.
package fr.pelnenia.civavisu.gestgroupes.data.champs;

import java.util.ArrayList;
import java.util.List;

import fr.pelnenia.civavisu.us.ibst.data.seg.groupes.GgIndication3D;
import fr.pelnenia.civavisu.us.ibst.data.seg.groupes.ValeurChampsInd3DNode;
import fr.pelnenia.xtools.dn.ADataNode;

public class SelectionChampsGroupesNode extends ADataNode {

	private final GgIndication3D indication;
	private final ValeurChampsInd3DNode valeursNode;
	private final List<String> selection = new ArrayList<>();

	public SelectionChampsGroupesNode(GgIndication3D indication, ValeurChampsInd3DNode valeursNode) {
		this.indication = indication;
		this.valeursNode = valeursNode;
		listenTo(valeursNode);
	}
}
