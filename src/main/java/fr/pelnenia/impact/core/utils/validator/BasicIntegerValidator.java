/*
 * Checks that an Integer lies in an inclusive range and snaps numbers to a step; the default
 * instance accepts every non-null int.
 */
package fr.pelnenia.impact.core.utils.validator;

/**
 * Fixed integer range [min, max] with a step. The constructor takes max before min.
 */
public class BasicIntegerValidator implements INumberValidator<Integer> {
	public static final BasicIntegerValidator defaultValidator = new BasicIntegerValidator(Integer.MAX_VALUE, Integer.MIN_VALUE, 1);

	private final int max;
	private final int min;
	private final int resolution;

	public BasicIntegerValidator(int max, int min, int resolution) {
		this.max = max;
		this.min = min;
		this.resolution = resolution;
	}

	@Override
	public boolean verify(Integer value) {
		// Only the range is checked, not the step, so 7 passes with step 5.
		return value != null && value >= min && value <= max;
	}

	@Override
	public Integer getMinValue() {
		return min;
	}

	@Override
	public Integer getMaxValue() {
		return max;
	}

	@Override
	public Integer getResolution() {
		return resolution;
	}

	/** Rounds to the nearest multiple of the resolution. */
	@Override
	public Integer formatValue(Number value) {
		if (value == null) return null;
		// The number is first rounded to a whole number, then to the nearest multiple of the step
		// when the step exceeds 1: 7.4 with step 5 gives 7, then 1.4, so 5, and 7.6 gives 8, then
		// 1.6, so 10.
		long v = Math.round(value.doubleValue());
		return (int) (resolution > 1 ? Math.round((double) v / resolution) * resolution : v);
	}

	@Override
	public Class<? extends Integer> getType() {
		return Integer.class;
	}
}
