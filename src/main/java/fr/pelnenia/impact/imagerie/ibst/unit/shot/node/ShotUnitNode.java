package fr.pelnenia.impact.imagerie.ibst.unit.shot.node;

import fr.pelnenia.common.util.units.IUnit;
import fr.pelnenia.impact.core.node.model.ATransducerReferenceNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.TrajectoryAxisNode;
import fr.pelnenia.impact.imagerie.ibst.unit.node.AImpactUnitNode;
import fr.pelnenia.impact.uimodel.EnumUnit;

/**
 * Unit of the shot cursor of a salvo: shot numbers, shown as they are. It follows the salvo, the
 * raster axis and the transducer reference.
 */
public class ShotUnitNode extends AImpactUnitNode {

	private static final IUnit SHOT = new IUnit() {
		@Override
		public String getName() {
			return EnumUnit.NONE.toString();
		}

		@Override
		public double getDisplayed(double raw) {
			return raw;
		}
	};

	public ShotUnitNode(RafaleNode rafaleNode, TrajectoryAxisNode rasterAxisNode, ATransducerReferenceNode<?> transducerReferenceNode) {
		super(rafaleNode, rasterAxisNode, transducerReferenceNode);
	}

	@Override
	protected IUnit computeUnit() {
		return SHOT;
	}
}
