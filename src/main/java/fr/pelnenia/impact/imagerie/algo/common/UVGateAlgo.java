package fr.pelnenia.impact.imagerie.algo.common;

import fr.pelnenia.civavisu.core.util.RayPath;
import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.xtools.geom.g1d.Interval;

/**
 * Conversions along a ray path between time of flight and cartesian position, used by the gates
 * defined in depth or in a distance/depth (U/V) area.
 * <ul>
 * <li>2D ray paths ({@link RayPath}, projected in a view plane): x is the distance (U), y the depth (V).</li>
 * <li>3D ray paths ({@link RayPath3D}): z is the depth (V); the distance (U) is the horizontal
 * distance from the first point, measured along the horizontal direction from the first to the last point.</li>
 * </ul>
 * Between two points the position is linear in time; outside the path the ends are kept.
 */
public final class UVGateAlgo {

	private UVGateAlgo() {
	}

	/** Depth reached at the time t. */
	public static double computeCartesianDepth(RayPath3D rayPath, double time) {
		return interpolate(rayPath.tps, depths(rayPath), time);
	}

	/** Depth reached at the time t. */
	public static double computeCartesianDepth(RayPath rayPath, double time) {
		return interpolate(rayPath.tps, coords(rayPath.trajectoires, 2, 1), time);
	}

	/** Distance reached at the time t. */
	public static double computeCartesianDistance(RayPath rayPath, double time) {
		return interpolate(rayPath.tps, coords(rayPath.trajectoires, 2, 0), time);
	}

	/** First time the path reaches the depth (the end time of the path when it never goes that deep, its start time when it starts deeper). */
	public static double computeCartesianTimeFromDepth(RayPath3D rayPath, double depth) {
		return timeAt(rayPath.tps, depths(rayPath), depth);
	}

	/** First time the path reaches the depth (same rule as for 3D paths). */
	public static double computeCartesianTimeFromDepth(RayPath rayPath, double depth) {
		return timeAt(rayPath.tps, coords(rayPath.trajectoires, 2, 1), depth);
	}

	/** Depth of the path where it first reaches the distance. */
	public static double computeCartesianDepthFromDistance(RayPath rayPath, double distance) {
		double t = timeAt(rayPath.tps, coords(rayPath.trajectoires, 2, 0), distance);
		return computeCartesianDepth(rayPath, t);
	}

	/**
	 * Times during which the path is inside the area [startDistance, endDistance] x [startDepth,
	 * endDepth] (bounds in any order): from the first entry to the last exit; null when the path
	 * does not cross the area.
	 */
	public static Interval computeTimeIntervalFromUVArea(RayPath3D rayPath, double startDistance, double endDistance, double startDepth, double endDepth) {
		double[] t = rayPath.tps;
		double[] u = distances(rayPath);
		double[] v = depths(rayPath);
		double uMin = Math.min(startDistance, endDistance), uMax = Math.max(startDistance, endDistance);
		double vMin = Math.min(startDepth, endDepth), vMax = Math.max(startDepth, endDepth);
		double first = Double.NaN, last = Double.NaN;
		for (int i = 0; i < t.length; i++) {
			if (i == 0 && inside(u[0], v[0], uMin, uMax, vMin, vMax)) {
				first = last = t[0];
			}
			if (i + 1 >= t.length) {
				break;
			}
			// parameter range of the segment inside the area (Liang-Barsky clipping)
			double[] r = { 0, 1 };
			if (clip(u[i + 1] - u[i], uMin - u[i], uMax - u[i], r) && clip(v[i + 1] - v[i], vMin - v[i], vMax - v[i], r)) {
				double t0 = t[i] + r[0] * (t[i + 1] - t[i]);
				double t1 = t[i] + r[1] * (t[i + 1] - t[i]);
				if (Double.isNaN(first)) {
					first = t0;
				}
				last = t1;
			}
		}
		return Double.isNaN(first) ? null : new Interval(first, last);
	}

	private static boolean inside(double u, double v, double uMin, double uMax, double vMin, double vMax) {
		return u >= uMin && u <= uMax && v >= vMin && v <= vMax;
	}

	/** Restricts r = [r0, r1] to the parameters s with lo <= s * d <= hi; false when nothing is left. */
	private static boolean clip(double d, double lo, double hi, double[] r) {
		if (d == 0) {
			return lo <= 0 && hi >= 0 && r[0] <= r[1];
		}
		double a = lo / d, b = hi / d;
		r[0] = Math.max(r[0], Math.min(a, b));
		r[1] = Math.min(r[1], Math.max(a, b));
		return r[0] <= r[1];
	}

	private static double[] depths(RayPath3D rayPath) {
		return coords(rayPath.trajectoires, 3, 2);
	}

	private static double[] distances(RayPath3D rayPath) {
		double[] p = rayPath.trajectoires;
		int n = p.length / 3;
		double[] d = new double[n];
		if (n == 0) {
			return d;
		}
		double dx = p[3 * (n - 1)] - p[0], dy = p[3 * (n - 1) + 1] - p[1];
		double norm = Math.hypot(dx, dy);
		for (int i = 0; i < n; i++) {
			double x = p[3 * i] - p[0], y = p[3 * i + 1] - p[1];
			d[i] = norm == 0 ? Math.hypot(x, y) : (x * dx + y * dy) / norm;
		}
		return d;
	}

	private static double[] coords(double[] points, int dim, int axis) {
		double[] c = new double[points.length / dim];
		for (int i = 0; i < c.length; i++) {
			c[i] = points[dim * i + axis];
		}
		return c;
	}

	private static double interpolate(double[] t, double[] c, double time) {
		int n = Math.min(t.length, c.length);
		if (n == 0) {
			return Double.NaN;
		}
		if (n == 1 || time <= t[0]) {
			return c[0];
		}
		for (int i = 0; i < n - 1; i++) {
			if (time <= t[i + 1]) {
				double span = t[i + 1] - t[i];
				return span == 0 ? c[i + 1] : c[i] + (time - t[i]) / span * (c[i + 1] - c[i]);
			}
		}
		return c[n - 1];
	}

	private static double timeAt(double[] t, double[] c, double value) {
		int n = Math.min(t.length, c.length);
		if (n == 0) {
			return Double.NaN;
		}
		for (int i = 0; i < n - 1; i++) {
			double a = c[i], b = c[i + 1];
			if ((value >= a && value <= b) || (value <= a && value >= b)) {
				return a == b ? t[i] : t[i] + (value - a) / (b - a) * (t[i + 1] - t[i]);
			}
		}
		// never reached: before the start when the path starts past the value, else its end
		boolean increasing = c[n - 1] >= c[0];
		return (increasing ? value < c[0] : value > c[0]) ? t[0] : t[n - 1];
	}
}
