package fr.pelnenia.impact.imagerie.ibst.unit.depth.node;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.common.util.units.IUnit;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.imagerie.ibst.unit.MicrosecondUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.distance.node.DistanceImpactUnitNode;
import fr.pelnenia.impact.imagerie.ibst.unit.node.AImpactUnitNode;
import fr.pelnenia.impact.uimodel.EnumAscanUnit;
import fr.pelnenia.impact.uimodel.EnumUnit;

/**
 * Unit of the depth (sound path) cursor: microseconds when the A-scan is shown in time of flight,
 * else the length unit (millimetres or inches) of the depth unit node. It follows the A-scan
 * unit, the length unit, the specimen, the ray path and the channel.
 */
public class DepthImpactUnitNode extends AImpactUnitNode {

	private final IRONode<EnumAscanUnit> amplitudeModeNode;
	private final IRONode<EnumUnit> depthUnitNode;

	public DepthImpactUnitNode(PieceParametriqueNode pieceNode, IRONode<EnumAscanUnit> amplitudeModeNode, IRONode<EnumUnit> depthUnitNode,
			IRONode<RayPath3D> raypathNode, IRONode<Integer> channelIndexNode) {
		super(pieceNode, amplitudeModeNode, depthUnitNode, raypathNode, channelIndexNode);
		this.amplitudeModeNode = amplitudeModeNode;
		this.depthUnitNode = depthUnitNode;
	}

	@Override
	protected IUnit computeUnit() {
		if (amplitudeModeNode.getValue() == EnumAscanUnit.TOF) {
			return MicrosecondUnit.get();
		}
		return DistanceImpactUnitNode.lengthUnit(depthUnitNode.getValue());
	}
}
