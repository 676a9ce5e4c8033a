/*
 * Sizes the frame grid of a TFM salvo. The scanning count comes from the model's first-axis
 * position accessor. The increment count comes from the trajectory's second axis when it is an
 * encoded or increment axis. Each frame holds one shot, which subclasses override.
 */
package fr.pelnenia.impact.model.data.frame.info.grid;

import fr.pelnenia.impact.core.position.IAxisPositionAccessor;
import fr.pelnenia.impact.core.position.RegularAxisPositionAccessor;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.model.data.frame.info.grid.base.IImageGridInfoAccessor;
import fr.pelnenia.impact.uimodel.MotionTrajectory;
import fr.pelnenia.impact.uimodel.TrajectoryAxis;
import fr.pelnenia.impact.uimodel.TrajectoryEncodedAxis;
import fr.pelnenia.impact.uimodel.TrajectoryIncrementAxis;

/**
 * Grid of a TFM salvo: the scanning positions of the model's first axis, the positions of the
 * trajectory's second axis (1 without), one image per frame.
 */
public class TfmGridInfoAccessor implements IImageGridInfoAccessor {

	protected final IImmutableModelImpact model;

	public TfmGridInfoAccessor(IImmutableModelImpact model) {
		this.model = model;
	}

	@Override
	public int getScanningCount() {
		IAxisPositionAccessor accessor = model.getFirstAxisPositionAccessor();
		// A missing accessor or zero positions still gives one scanning row.
		return accessor == null ? 1 : Math.max(1, accessor.getPositionCount());
	}

	@Override
	public int getIncrementCount() {
		MotionTrajectory trajectory = model.getMotionTrajectory();
		TrajectoryAxis axis = trajectory == null ? null : trajectory.getSecondAxis();
		if (axis instanceof TrajectoryEncodedAxis) {
			TrajectoryEncodedAxis a = (TrajectoryEncodedAxis) axis;
			return count(a.getStart(), a.getEnd(), a.getStep());
		}
		if (axis instanceof TrajectoryIncrementAxis) {
			TrajectoryIncrementAxis a = (TrajectoryIncrementAxis) axis;
			return count(a.getStart(), a.getEnd(), a.getStep());
		}
		// With no trajectory, no second axis, or another axis type, there is a single increment
		// position.
		return 1;
	}

	private static int count(double start, double end, double step) {
		// A zero step becomes 1, and the sign follows the direction from start to end: start 10,
		// end 0, step 2 gives a step of -2.
		double s = Math.abs(step) > 0 ? Math.abs(step) : 1;
		return new RegularAxisPositionAccessor(start, end, end < start ? -s : s).getPositionCount();
	}

	@Override
	public int getShotCount() {
		return 1;
	}
}
