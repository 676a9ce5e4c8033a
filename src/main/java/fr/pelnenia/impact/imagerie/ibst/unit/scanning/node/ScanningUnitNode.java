package fr.pelnenia.impact.imagerie.ibst.unit.scanning.node;

import fr.pelnenia.common.util.units.IUnit;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.ATransducerReferenceNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.PreferencesNode;
import fr.pelnenia.impact.core.node.model.TrajectoryAxisNode;
import fr.pelnenia.impact.imagerie.ibst.unit.distance.node.DistanceImpactUnitNode;
import fr.pelnenia.impact.imagerie.ibst.unit.node.AImpactUnitNode;
import fr.pelnenia.impact.uimodel.EnumUnit;

/**
 * Unit of a mechanical axis of the trajectory (axis 0: scanning, axis 1: increment): seconds for a
 * time axis, else the length unit of the preferences. It follows the axis type, the specimen,
 * the transducer reference, the orientation and the preferences.
 */
public class ScanningUnitNode extends AImpactUnitNode {

	private final TrajectoryAxisNode axisNode;
	private final PreferencesNode preferencesNode;
	private final int axisIndex;

	public ScanningUnitNode(PieceParametriqueNode pieceNode, TrajectoryAxisNode axisNode, ATransducerReferenceNode<?> transducerReferenceNode,
			PreferencesNode preferencesNode, IRONode<?> orientationNode, int axisIndex) {
		super(pieceNode, axisNode.getTypeNode(), transducerReferenceNode, preferencesNode.getDistanceUnitNode(), orientationNode);
		this.axisNode = axisNode;
		this.preferencesNode = preferencesNode;
		this.axisIndex = axisIndex;
	}

	public int getAxisIndex() {
		return axisIndex;
	}

	@Override
	protected IUnit computeUnit() {
		if (axisNode.getTypeNode().getValue() == TrajectoryAxisNode.TrajectoryAxisType.Time) {
			return new IUnit() {
				@Override
				public String getName() {
					return EnumUnit.SECONDS.toString();
				}

				@Override
				public double getDisplayed(double raw) {
					return raw;
				}
			};
		}
		return DistanceImpactUnitNode.lengthUnit(preferencesNode.getDistanceUnitNode().getValue());
	}
}
