package fr.pelnenia.impact.utils.pos;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.model.MotionTrajectoryNode;
import fr.pelnenia.impact.core.position.FixedPositionAccessor;
import fr.pelnenia.impact.core.position.IAxisPositionAccessor;
import fr.pelnenia.impact.core.position.RegularAxisPositionAccessor;
import fr.pelnenia.impact.uimodel.MotionTrajectory;
import fr.pelnenia.impact.uimodel.TrajectoryAxis;
import fr.pelnenia.impact.uimodel.TrajectoryEncodedAxis;
import fr.pelnenia.impact.uimodel.TrajectoryIncrementAxis;
import fr.pelnenia.impact.uimodel.TrajectoryTimeAxis;

/**
 * Positions of the scanning indexes, from the first axis of the trajectory: an encoded axis from
 * its start to its end by its step, a time axis from 0 to its duration by its step; a single
 * position 0 without axis. Follows the trajectory node.
 */
public class ScanningPositionAccessorNode extends AComputeNode<IAxisPositionAccessor> {

	private final MotionTrajectoryNode trajectoryNode;

	public ScanningPositionAccessorNode(MotionTrajectoryNode trajectoryNode) {
		super(IAxisPositionAccessor.class, trajectoryNode);
		this.trajectoryNode = trajectoryNode;
	}

	@Override
	protected IAxisPositionAccessor computePropertyValue() {
		MotionTrajectory trajectory = trajectoryNode.getValue();
		return buildAccessor(trajectory == null ? null : trajectory.getFirstAxis());
	}

	/** @return the positions of the indexes of an axis of a trajectory */
	static IAxisPositionAccessor buildAccessor(TrajectoryAxis axis) {
		if (axis instanceof TrajectoryEncodedAxis) {
			TrajectoryEncodedAxis a = (TrajectoryEncodedAxis) axis;
			return regular(a.getStart(), a.getEnd(), a.getStep());
		}
		if (axis instanceof TrajectoryIncrementAxis) {
			TrajectoryIncrementAxis a = (TrajectoryIncrementAxis) axis;
			return regular(a.getStart(), a.getEnd(), a.getStep());
		}
		if (axis instanceof TrajectoryTimeAxis) {
			TrajectoryTimeAxis a = (TrajectoryTimeAxis) axis;
			return regular(0, a.getDuration(), a.getStep());
		}
		return new FixedPositionAccessor(0.0);
	}

	private static IAxisPositionAccessor regular(double start, double end, double step) {
		double s = Math.abs(step) > 0 ? Math.abs(step) : 1;
		return new RegularAxisPositionAccessor(start, end, end < start ? -s : s);
	}
}
