// Stand-in for the toolkit geometry (fr.pelnenia.xtools.geom.g1d): an interval given by its two bounds, kept in
// the order given.
package fr.pelnenia.xtools.geom.g1d;

public class Interval {
	private final double min;
	private final double max;

	public Interval(double min, double max) {
		this.min = min;
		this.max = max;
	}

	public double getMin() {
		return min;
	}

	public double getMax() {
		return max;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Interval && ((Interval) o).min == min && ((Interval) o).max == max;
	}

	@Override
	public int hashCode() {
		return Double.hashCode(min) * 31 + Double.hashCode(max);
	}
}
