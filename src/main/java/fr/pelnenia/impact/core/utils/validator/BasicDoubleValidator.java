package fr.pelnenia.impact.core.utils.validator;

/**
 * Fixed double range [min, max] with a resolution. The constructor takes max before min.
 */
public class BasicDoubleValidator implements INumberValidator<Double> {
	public static final BasicDoubleValidator defaultValidator = new BasicDoubleValidator(Double.MAX_VALUE, -Double.MAX_VALUE, 0.);

	private final double max;
	private final double min;
	private final double resolution;

	public BasicDoubleValidator(double max, double min, double resolution) {
		this.max = max;
		this.min = min;
		this.resolution = resolution;
	}

	@Override
	public boolean verify(Double value) {
		return value != null && !value.isNaN() && value >= min && value <= max;
	}

	@Override
	public Double getMinValue() {
		return min;
	}

	@Override
	public Double getMaxValue() {
		return max;
	}

	@Override
	public Double getResolution() {
		return resolution;
	}

	/** Rounds to the resolution when there is one (0.1 gives one decimal). */
	@Override
	public Double formatValue(Number value) {
		if (value == null) return null;
		double v = value.doubleValue();
		return resolution > 0 ? java.math.BigDecimal.valueOf(Math.round(v / resolution)).multiply(java.math.BigDecimal.valueOf(resolution)).doubleValue() : v;
	}

	@Override
	public Class<? extends Double> getType() {
		return Double.class;
	}
}
