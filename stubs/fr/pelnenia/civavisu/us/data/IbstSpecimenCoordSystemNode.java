// Stand-in for the CIVA visualisation library (fr.pelnenia.civavisu): coordinate system of a view plane in
// the specimen, at the current line and salvo.
package fr.pelnenia.civavisu.us.data;

import fr.pelnenia.civa.math.CoordSystemImm;
import fr.pelnenia.civavisu.core.data.curseur.ICoordSystemNode;
import fr.pelnenia.civavisu.src.ibst.EIbstCoordinateSystem;
import fr.pelnenia.civavisu.src.ibst.EPlan;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrcNode;
import fr.pelnenia.xtools.dn.ADataNode;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.intg.IIntegerNode;

public class IbstSpecimenCoordSystemNode extends ADataNode implements ICoordSystemNode {

	private final IIBSTSrcNode srcNode;
	private final IIntegerNode ligneNode;
	private final IIntegerNode rafaleNode;
	private final IROValueNode<EPlan> planNode;
	private final IROValueNode<EIbstCoordinateSystem> coordinateSystemNode;
	private final int dim;

	public IbstSpecimenCoordSystemNode(IIBSTSrcNode srcNode, IIntegerNode ligneNode, IIntegerNode rafaleNode, IROValueNode<EPlan> planNode,
			IROValueNode<EIbstCoordinateSystem> coordinateSystemNode, int dim) {
		this.srcNode = srcNode;
		this.ligneNode = ligneNode;
		this.rafaleNode = rafaleNode;
		this.planNode = planNode;
		this.coordinateSystemNode = coordinateSystemNode;
		this.dim = dim;
		listenTo(srcNode);
		listenTo(ligneNode);
		listenTo(rafaleNode);
	}

	/** The geometry engine is absent: the absolute system. */
	@Override
	public CoordSystemImm getValue() {
		return ABSOLUTE;
	}
}
