package fr.pelnenia.impact.imagerie.algo.common;

/**
 * Filter used when an image is magnified (one data cell spread over several pixels).
 */
public enum MagFilter {
	/** Each pixel takes the value of the nearest cell. */
	Nearest,
	/** Pixels are interpolated between the centres of the neighbouring cells. */
	Linear,
	/** As Linear, but the border cells are also interpolated towards their outer edge. */
	LinearWithBorder;

	/**
	 * Value at the fractional index x (cell centres at 0, 1, ..., values.length - 1). Outside the
	 * cells the value is NaN; with Linear the half-cell margin at each end keeps the border value,
	 * with LinearWithBorder it fades towards 0 at the outer edge of the border cell.
	 */
	public double sample(float[] values, double x) {
		int n = values.length;
		if (n == 0 || x < -0.5 || x > n - 0.5) {
			return Double.NaN;
		}
		if (this == Nearest) {
			return values[Math.min(n - 1, (int) Math.round(Math.max(0, x)))];
		}
		if (x <= 0 || x >= n - 1) {
			int i = x <= 0 ? 0 : n - 1;
			if (this == Linear) {
				return values[i];
			}
			double d = Math.abs(x - i);
			return values[i] * (1 - d);
		}
		int i = (int) Math.floor(x);
		double r = x - i;
		return values[i] + r * (values[i + 1] - values[i]);
	}
}
