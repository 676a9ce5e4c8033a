// Stand-in for the CIVA visualisation library (fr.pelnenia.civavisu): a 3D ray path, i.e. the points
// {x0, y0, z0, x1, y1, z1, ...} reached at the times {t0, t1, ...}; segment i goes from point i to i+1.
package fr.pelnenia.civavisu.core.util;

import java.util.Arrays;

import fr.pelnenia.civa.math.CoordSystemImm;
import fr.pelnenia.xtools.geom.g3d.Point3d;

public class RayPath3D {

	public final double[] trajectoires;
	public final double[] tps;

	public RayPath3D(double[] trajectoires, double[] tps) {
		this.trajectoires = trajectoires;
		this.tps = tps;
	}

	public int getNbSegments() {
		return Math.max(0, tps.length - 1);
	}

	public double startX(int seg) { return trajectoires[3 * seg]; }
	public double startY(int seg) { return trajectoires[3 * seg + 1]; }
	public double startZ(int seg) { return trajectoires[3 * seg + 2]; }
	public double endX(int seg) { return trajectoires[3 * seg + 3]; }
	public double endY(int seg) { return trajectoires[3 * seg + 4]; }
	public double endZ(int seg) { return trajectoires[3 * seg + 5]; }
	public double startTime(int seg) { return tps[seg]; }
	public double endTime(int seg) { return tps[seg + 1]; }

	/** Time of the last point. */
	public double endTime() {
		return tps[tps.length - 1];
	}

	/** Point reached at the time t, interpolated on its segment (clamped to the ends of the path). */
	public Point3d getPosition(double t) {
		double[] p = interpolate(trajectoires, tps, 3, t);
		return new Point3d(p[0], p[1], p[2]);
	}

	/** The part of the path between the times t1 and t2. */
	public RayPath3D limit(double t1, double t2) {
		double[][] r = limit(trajectoires, tps, 3, t1, t2);
		return new RayPath3D(r[0], r[1]);
	}

	/** Projection on the XZ plane: the 2D points are (x, z). */
	public RayPath getProjectionXZ() {
		int n = tps.length;
		double[] t2d = new double[2 * n];
		for (int i = 0; i < n; i++) {
			t2d[2 * i] = trajectoires[3 * i];
			t2d[2 * i + 1] = trajectoires[3 * i + 2];
		}
		return new RayPath(t2d, tps.clone());
	}

	/** Projection on the (u, w) plane of a coordinate system: the 2D points are ((p - o).u, (p - o).w). */
	public RayPath getProjectionXZ(CoordSystemImm cs) {
		int n = tps.length;
		double[] t2d = new double[2 * n];
		for (int i = 0; i < n; i++) {
			double dx = trajectoires[3 * i] - cs.getX0();
			double dy = trajectoires[3 * i + 1] - cs.getY0();
			double dz = trajectoires[3 * i + 2] - cs.getZ0();
			t2d[2 * i] = dx * cs.getUx() + dy * cs.getUy() + dz * cs.getUz();
			t2d[2 * i + 1] = dx * cs.getWx() + dy * cs.getWy() + dz * cs.getWz();
		}
		return new RayPath(t2d, tps.clone());
	}

	static double[] interpolate(double[] pts, double[] tps, int dim, double t) {
		double[] res = new double[dim];
		int n = tps.length;
		if (n == 0) {
			return res;
		}
		if (n == 1 || t <= tps[0]) {
			System.arraycopy(pts, 0, res, 0, dim);
			return res;
		}
		if (t >= tps[n - 1]) {
			System.arraycopy(pts, (n - 1) * dim, res, 0, dim);
			return res;
		}
		int i = 0;
		while (i < n - 2 && t > tps[i + 1]) {
			i++;
		}
		double span = tps[i + 1] - tps[i];
		double r = span == 0 ? 0 : (t - tps[i]) / span;
		for (int k = 0; k < dim; k++) {
			res[k] = pts[i * dim + k] + r * (pts[(i + 1) * dim + k] - pts[i * dim + k]);
		}
		return res;
	}

	/** Points and times of the path between t1 and t2: the interpolated ends and the points in between. */
	static double[][] limit(double[] pts, double[] tps, int dim, double t1, double t2) {
		double lo = Math.min(t1, t2);
		double hi = Math.max(t1, t2);
		if (tps.length > 0) {
			lo = Math.max(lo, tps[0]);
			hi = Math.min(hi, tps[tps.length - 1]);
		}
		if (tps.length == 0 || lo > hi) {
			return new double[][] { new double[0], new double[0] };
		}
		double[] p = new double[pts.length + 2 * dim];
		double[] t = new double[tps.length + 2];
		int n = 0;
		System.arraycopy(interpolate(pts, tps, dim, lo), 0, p, 0, dim);
		t[n++] = lo;
		for (int i = 0; i < tps.length; i++) {
			if (tps[i] > lo && tps[i] < hi) {
				System.arraycopy(pts, i * dim, p, n * dim, dim);
				t[n++] = tps[i];
			}
		}
		if (hi > lo) {
			System.arraycopy(interpolate(pts, tps, dim, hi), 0, p, n * dim, dim);
			t[n++] = hi;
		}
		return new double[][] { Arrays.copyOf(p, n * dim), Arrays.copyOf(t, n) };
	}
}
