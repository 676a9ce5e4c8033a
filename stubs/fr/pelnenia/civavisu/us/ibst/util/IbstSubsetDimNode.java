// Stand-in for the CIVA visualisation library (fr.pelnenia.civavisu): the subset of a source shown along
// one view dimension at the current cursors, in the chosen coordinate system.
package fr.pelnenia.civavisu.us.ibst.util;

import fr.pelnenia.civavisu.src.ibst.EIbstCoordinateSystem;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrcNode;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.ValueNode;
import fr.pelnenia.xtools.dn.intg.IIntegerNode;

public class IbstSubsetDimNode extends ValueNode<IIbstSubset> {

	private final IIBSTSrcNode srcNode;
	private final IIntegerNode[] curseurs;
	private final IROValueNode<EIbstCoordinateSystem> coordinateSystemNode;
	private final int dim;

	public IbstSubsetDimNode(IIBSTSrcNode srcNode, IIntegerNode[] curseurs, IROValueNode<EIbstCoordinateSystem> coordinateSystemNode, int dim) {
		this.srcNode = srcNode;
		this.curseurs = curseurs;
		this.coordinateSystemNode = coordinateSystemNode;
		this.dim = dim;
	}
}
