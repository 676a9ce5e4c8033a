package fr.pelnenia.impact.imagerie.ibst.unit.depth.node;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.PreferencesNode;
import fr.pelnenia.impact.core.node.model.TofdToolsNode;

/**
 * TOFD depth unit of the review: as {@link TofdDepthImpactUnitNode}, with the PCS and delay of the
 * TOFD tools of the salvo and gate (their calibration).
 */
public class TofdToolsDepthImpactUnitNode extends TofdDepthImpactUnitNode {

	public TofdToolsDepthImpactUnitNode(PreferencesNode preferencesNode, TofdToolsNode toolsNode, IRONode<Double> speedNode) {
		super(preferencesNode, toolsNode.getCalibrationNode().getPCSNode(), toolsNode.getCalibrationNode().getTDNode(), speedNode);
	}
}
