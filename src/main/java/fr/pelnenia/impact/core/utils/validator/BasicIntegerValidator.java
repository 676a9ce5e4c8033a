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

	@Override
	public Integer formatValue(Number value) {
		return value == null ? null : Integer.valueOf((int) Math.round(value.doubleValue()));
	}

	@Override
	public Class<? extends Integer> getType() {
		return Integer.class;
	}
}
