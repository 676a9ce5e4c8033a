// Stand-in for the CIVA visualisation library (fr.pelnenia.civavisu): the 3D segmentation parameters
// (segment type, 2D criteria, dynamic dimension, fixed-shot flag).
package fr.pelnenia.civavisu.seg.data;

import fr.pelnenia.civavisu.seg.data.criteres.IListeCriteres2D;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrcNode;
import fr.pelnenia.civavisu.us.ibst.data.seg.groupes.ListeDimensionDyParamNode;
import fr.pelnenia.civavisu.us.ibst.data.seg.segments.ListeTypeSegParamNode;
import fr.pelnenia.xtools.dn.ADataNode;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.ValueNode;
import fr.pelnenia.xtools.dn.bln.IBooleanNode;

public class Seg3DParamNode extends ADataNode {

	private static final class FlagNode extends ValueNode<Boolean> implements IBooleanNode {
		FlagNode() {
			super(false);
		}
	}

	private final ListeTypeSegParamNode typesSeg;
	private final IListeCriteres2D criteres2D;
	private final ListeDimensionDyParamNode dimensionsDy;
	private final IValueNode<Boolean> segInitNode;
	private final IIBSTSrcNode srcNode;
	private final TypeSegParamNode typeSeg2DParamNode = new TypeSegParamNode();
	private final DimensionDyParamNode dimensionDyParamNode = new DimensionDyParamNode();
	private final IBooleanNode isTirFixeNode = new FlagNode();

	public Seg3DParamNode(ListeTypeSegParamNode typesSeg, IListeCriteres2D criteres2D, ListeDimensionDyParamNode dimensionsDy,
			IValueNode<Boolean> segInitNode, IIBSTSrcNode srcNode) {
		this.typesSeg = typesSeg;
		this.criteres2D = criteres2D;
		this.dimensionsDy = dimensionsDy;
		this.segInitNode = segInitNode;
		this.srcNode = srcNode;
	}

	public TypeSegParamNode getTypeSeg2DParamNode() {
		return typeSeg2DParamNode;
	}

	public DimensionDyParamNode getDimensionDyParamNode() {
		return dimensionDyParamNode;
	}

	public IBooleanNode getIsTirFixeNode() {
		return isTirFixeNode;
	}
}
