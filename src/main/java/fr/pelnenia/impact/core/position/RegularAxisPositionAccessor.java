package fr.pelnenia.impact.core.position;

/**
 * Axis from start to end by a constant step: index i is at start + i * step. A negative step runs
 * the axis backwards.
 */
public class RegularAxisPositionAccessor implements IAxisPositionAccessor {

	private final double start;
	private final double end;
	private final double step;

	public RegularAxisPositionAccessor(double start, double end, double step) {
		this.start = start;
		this.end = end;
		this.step = step;
	}

	@Override
	public double getIndex(double position) {
		return step == 0 ? 0.0 : (position - start) / step;
	}

	@Override
	public double getPosition(double index) {
		return start + index * step;
	}

	/** Start and end both count: 0 to 10 by 0.2 gives 51 positions. */
	@Override
	public int getPositionCount() {
		if (step == 0) return 1;
		return Math.max(1, (int) Math.floor((end - start) / step + 1e-9) + 1);
	}
}
