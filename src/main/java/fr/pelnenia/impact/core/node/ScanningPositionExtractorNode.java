package fr.pelnenia.impact.core.node;

import fr.pelnenia.impact.core.node.model.CodeurMecaNode;
import fr.pelnenia.impact.core.node.model.MotionTrajectoryNode;
import fr.pelnenia.impact.core.position.extractor.IPositionExtractor;
import fr.pelnenia.impact.core.position.extractor.TimePositionExtractor;
import fr.pelnenia.impact.uimodel.MotionTrajectory;
import fr.pelnenia.impact.uimodel.TrajectoryTimeAxis;
import fr.pelnenia.impact.util.ImpactTools;

/**
 * Extractor of the scanning (first axis) position of recorded frames, following the trajectory, the scanner coders
 * and the reset position of the axis: frame timer on a time axis, else coder steps / resolution
 * minus the reset position.
 */
public class ScanningPositionExtractorNode extends AComputeNode<IPositionExtractor> {

	private final MotionTrajectoryNode trajectoryNode;
	private final CodeurMecaNode codeurMecaNode;
	private final IRONode<Double> resetPositionNode;

	public ScanningPositionExtractorNode(MotionTrajectoryNode trajectoryNode, CodeurMecaNode codeurMecaNode, IRONode<Double> resetPositionNode) {
		super(IPositionExtractor.class, trajectoryNode, codeurMecaNode, resetPositionNode);
		this.trajectoryNode = trajectoryNode;
		this.codeurMecaNode = codeurMecaNode;
		this.resetPositionNode = resetPositionNode;
	}

	@Override
	protected IPositionExtractor computePropertyValue() {
		MotionTrajectory trajectory = trajectoryNode.getValue();
		if (trajectory != null && trajectory.getFirstAxis() instanceof TrajectoryTimeAxis) {
			return new TimePositionExtractor();
		}
		Double reset = resetPositionNode == null ? null : resetPositionNode.getValue();
		return ImpactTools.buildScanningPositionExtractor(trajectory, codeurMecaNode.getValue(), reset == null ? 0.0 : -reset, false);
	}
}
