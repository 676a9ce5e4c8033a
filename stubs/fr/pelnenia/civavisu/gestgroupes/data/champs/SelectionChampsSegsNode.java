// Stand-in for the CIVA visualisation library (fr.pelnenia.civavisu): the indication fields selected for
// display, among those of GgIndication2D.
package fr.pelnenia.civavisu.gestgroupes.data.champs;

import java.util.ArrayList;
import java.util.List;

import fr.pelnenia.civavisu.us.ibst.data.seg.groupes.GgIndication2D;
import fr.pelnenia.civavisu.us.ibst.data.seg.segments.ValeurChampsInd2DNode;
import fr.pelnenia.xtools.dn.ADataNode;

public class SelectionChampsSegsNode extends ADataNode {

	private final GgIndication2D indication;
	private final ValeurChampsInd2DNode valeursNode;
	private final List<String> selection = new ArrayList<>();

	public SelectionChampsSegsNode(GgIndication2D indication, ValeurChampsInd2DNode valeursNode) {
		this.indication = indication;
		this.valeursNode = valeursNode;
		listenTo(valeursNode);
	}
}
