// Stand-in for the CIVA visualisation library (fr.pelnenia.civavisu): a colour table spread over a value
// domain (a ramp).
package fr.pelnenia.civavisu.core.graph.ctbl;

import java.awt.Color;

public interface IRampColorMap {

	/** How the table is spread over the domain: linearly from min to max, or symmetrically around 0. */
	enum RampShape {
		LINEAR, SYMETRIC
	}

	/**
	 * Colour of a value: the table is spread over [min, max] (over [0, max(|min|, |max|)] of the
	 * absolute value for SYMETRIC), values outside take the end colours, NaN gives null.
	 */
	static Color getColor(Color[] table, double min, double max, RampShape shape, double value) {
		if (table == null || table.length == 0 || Double.isNaN(value)) {
			return null;
		}
		double lo = min;
		double hi = max;
		double v = value;
		if (shape == RampShape.SYMETRIC) {
			lo = 0d;
			hi = Math.max(Math.abs(min), Math.abs(max));
			v = Math.abs(value);
		}
		double ratio = hi == lo ? 0d : (v - lo) / (hi - lo);
		ratio = Math.max(0d, Math.min(1d, ratio));
		return table[(int) Math.round(ratio * (table.length - 1))];
	}
}
