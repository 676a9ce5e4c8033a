// Stand-in for the CIVA visualisation library (fr.pelnenia.civavisu): the indication fields selected for
// display, among those of GgIndication1D.
package fr.pelnenia.civavisu.gestgroupes.data.champs;

import java.util.ArrayList;
import java.util.List;

import fr.pelnenia.civavisu.us.ibst.data.seg.groupes.GgIndication1D;
import fr.pelnenia.civavisu.us.ibst.data.seg.segments.ValeurChampsInd1DNode;
import fr.pelnenia.xtools.dn.ADataNode;

public class SelectionChampsPointsNode extends ADataNode {

	private final GgIndication1D indication;
	private final ValeurChampsInd1DNode valeursNode;
	private final List<String> selection = new ArrayList<>();

	public SelectionChampsPointsNode(GgIndication1D indication, ValeurChampsInd1DNode valeursNode) {
		this.indication = indication;
		this.valeursNode = valeursNode;
		listenTo(valeursNode);
	}
}
