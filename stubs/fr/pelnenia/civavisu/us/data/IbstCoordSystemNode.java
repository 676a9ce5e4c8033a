// Stand-in for the CIVA visualisation library (fr.pelnenia.civavisu): coordinate system of a view plane:
// the sub-grid system for ray-path planes, the specimen system otherwise.
package fr.pelnenia.civavisu.us.data;

import fr.pelnenia.civa.math.CoordSystemImm;
import fr.pelnenia.civavisu.core.data.curseur.ICoordSystemNode;
import fr.pelnenia.civavisu.src.ibst.EPlan;
import fr.pelnenia.civavisu.us.ibst.util.IbstSubsetCoordSystemNode;
import fr.pelnenia.xtools.dn.ADataNode;
import fr.pelnenia.xtools.dn.IROValueNode;

public class IbstCoordSystemNode extends ADataNode implements ICoordSystemNode {

	private final IROValueNode<EPlan> planNode;
	private final IbstSubsetCoordSystemNode subsetNode;
	private final IbstSpecimenCoordSystemNode specimenNode;

	public IbstCoordSystemNode(IROValueNode<EPlan> planNode, IbstSubsetCoordSystemNode subsetNode, IbstSpecimenCoordSystemNode specimenNode) {
		this.planNode = planNode;
		this.subsetNode = subsetNode;
		this.specimenNode = specimenNode;
		listenTo(planNode);
		listenTo(subsetNode);
		listenTo(specimenNode);
	}

	/** The system of the sub-grid for ray-path planes, of the specimen otherwise. */
	@Override
	public CoordSystemImm getValue() {
		return planNode != null && planNode.getValue() == EPlan.RAYPATH ? subsetNode.getValue() : specimenNode.getValue();
	}
}
