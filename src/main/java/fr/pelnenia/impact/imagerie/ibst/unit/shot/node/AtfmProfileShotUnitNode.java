package fr.pelnenia.impact.imagerie.ibst.unit.shot.node;

import fr.pelnenia.common.util.units.IUnit;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.model.ATransducerReferenceNode;
import fr.pelnenia.impact.core.node.model.BalayageNode;
import fr.pelnenia.impact.core.node.model.TrajectoryAxisNode;
import fr.pelnenia.impact.imagerie.ibst.unit.distance.node.DistanceImpactUnitNode;
import fr.pelnenia.impact.imagerie.ibst.unit.node.AImpactUnitNode;
import fr.pelnenia.impact.uimodel.Balayage;

/**
 * Unit of the shot cursor of an ATFM profile: the shots are the columns across the profile
 * width, so they are shown as lengths, in the length unit of the preferences. It follows the
 * scan of the salvo, the raster axis and the transducer reference.
 */
public class AtfmProfileShotUnitNode extends AImpactUnitNode {

	public AtfmProfileShotUnitNode(BalayageNode<Balayage> balayageNode, TrajectoryAxisNode rasterAxisNode, ATransducerReferenceNode<?> transducerReferenceNode) {
		super(balayageNode, rasterAxisNode, transducerReferenceNode, DefaultContext.getGlobalContext().getPreferencesNode().getDistanceUnitNode());
	}

	@Override
	protected IUnit computeUnit() {
		return DistanceImpactUnitNode.lengthUnit(DefaultContext.getGlobalContext().getPreferencesNode().getDistanceUnitNode().getValue());
	}
}
