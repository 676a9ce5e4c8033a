package fr.pelnenia.impact.utils.pos;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.CodeurNode;
import fr.pelnenia.impact.core.node.model.MotionTrajectoryNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;

/**
 * Positions of the increment indexes of the surface profile of an adaptive TFM salvo (gate 30):
 * the profile is recorded at the same increment positions as the specimen image.
 */
public class IncrementAtfmProfilePositionAccessorNode extends IncrementPositionAccessorNode {

	public IncrementAtfmProfilePositionAccessorNode(CodeurNode codeurNode, MotionTrajectoryNode trajectoryNode, IRONode<? extends Number> orientationNode,
			RafaleNode rafaleNode) {
		super(codeurNode, trajectoryNode, orientationNode, rafaleNode);
	}
}
