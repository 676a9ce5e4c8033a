package fr.pelnenia.impact.core.utils;

/**
 * Real roots of a.x^2 + b.x + c = 0 (x1 <= x2; NaN when there is none; the single root twice
 * for a linear equation).
 */
public class SecondDegreResolver {

	private final double x1;
	private final double x2;

	public SecondDegreResolver(double a, double b, double c) {
		if (a == 0) {
			x1 = x2 = b == 0 ? Double.NaN : -c / b;
			return;
		}
		double delta = b * b - 4 * a * c;
		if (delta < 0) {
			x1 = x2 = Double.NaN;
			return;
		}
		double s = Math.sqrt(delta);
		double r1 = (-b - s) / (2 * a), r2 = (-b + s) / (2 * a);
		x1 = Math.min(r1, r2);
		x2 = Math.max(r1, r2);
	}

	public double getX1() {
		return x1;
	}

	public double getX2() {
		return x2;
	}
}
