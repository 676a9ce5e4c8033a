/*
 * Turns a cursor index into an evenly stepped value and back, after the constructor orders the
 * bounds, makes the step positive and fixes the last index.
 */
package fr.pelnenia.impact.presenter.controle.relecture.converter;

/**
 * Regular steps from min to max: index i gives min + i * step, for i in 0..(max - min) / step.
 * Example: (0, 1, 0.25) has indexes 0..4 for 0, 0.25, 0.5, 0.75, 1.
 */
public class RangeCursorConverter extends ACursorConverter<Double> {

	private static final double EPSILON = 1e-9;

	private final double min;
	private final double max;
	private final double step;
	private final int maxIndex;

	public RangeCursorConverter(double min, double max, double step) {
		// Swapped bounds and a negative step are normalised, so (1, 0, -0.25) behaves like (0, 1,
		// 0.25).
		this.min = Math.min(min, max);
		this.max = Math.max(min, max);
		this.step = Math.abs(step);
		// EPSILON absorbs division error: (0.3 - 0) / 0.1 gives 2.9999999999999996, which floor
		// alone would turn into 2 and lose the last step. A zero or NaN step leaves the single
		// index 0.
		this.maxIndex = this.step == 0 || Double.isNaN(this.step) ? 0 : (int) Math.floor((this.max - this.min) / this.step + EPSILON);
	}

	public double getMin() {
		return min;
	}

	public double getMax() {
		return max;
	}

	public double getStep() {
		return step;
	}

	@Override
	public Integer getMinIndex() {
		return 0;
	}

	@Override
	public Integer getMaxIndex() {
		return maxIndex;
	}

	@Override
	public Double convertForward(Integer index) {
		return min + clamp(index) * step;
	}

	@Override
	public Integer convertReverse(Double value) {
		if (value == null || step == 0) {
			return 0;
		}
		// Rounds to the nearest step: with (0, 1, 0.25), 0.6 gives round(2.4) = 2, i.e. the value
		// 0.5; results outside 0..maxIndex are clamped.
		return clamp(Math.round((value - min) / step));
	}
}
