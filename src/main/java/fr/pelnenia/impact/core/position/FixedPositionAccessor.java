package fr.pelnenia.impact.core.position;

/**
 * Axis with a single position: every index is at that position and every position is index 0.
 */
public class FixedPositionAccessor implements IAxisPositionAccessor {

	private final double position;

	public FixedPositionAccessor(double position) {
		this.position = position;
	}

	@Override
	public double getIndex(double position) {
		return 0.0;
	}

	@Override
	public double getPosition(double index) {
		return position;
	}

	@Override
	public int getPositionCount() {
		return 1;
	}
}
