// Stand-in for the CIVA visualisation library (fr.pelnenia.civavisu): geometry helpers (regression plane
// through points, coordinate system of a plane).
package fr.pelnenia.civavisu.core.util;

public final class MathAlgo {

	/** Which in-plane axis of the built coordinate system follows the reference Z axis. */
	public enum Orientation {
		V_IS_Z
	}

	private MathAlgo() {
	}

	/** Plane fitted to the first nb points by orthogonal distance regression: {cx, cy, cz, nx, ny, nz} (centroid, unit normal). */
	public static double[] orthDistRegressionPlane(double[][] pts, int nb, double[] out) {
		return orthDistRegressionPlane(pts, nb, out, null);
	}

	public static double[] orthDistRegressionPlane(double[][] pts, int nb, double[] out, double[] weights) {
		double[] res = out != null && out.length >= 6 ? out : new double[6];
		double sw = 0, cx = 0, cy = 0, cz = 0;
		for (int i = 0; i < nb; i++) {
			double w = weights == null ? 1d : weights[i];
			sw += w;
			cx += w * pts[i][0];
			cy += w * pts[i][1];
			cz += w * pts[i][2];
		}
		if (sw > 0) {
			cx /= sw;
			cy /= sw;
			cz /= sw;
		}
		double[][] a = new double[3][3];
		for (int i = 0; i < nb; i++) {
			double w = weights == null ? 1d : weights[i];
			double[] d = { pts[i][0] - cx, pts[i][1] - cy, pts[i][2] - cz };
			for (int r = 0; r < 3; r++) {
				for (int c = 0; c < 3; c++) {
					a[r][c] += w * d[r] * d[c];
				}
			}
		}
		double[] n = smallestEigenVector(a);
		res[0] = cx;
		res[1] = cy;
		res[2] = cz;
		res[3] = n[0];
		res[4] = n[1];
		res[5] = n[2];
		return res;
	}

	/** Coordinate system {o, u, v, w} of a plane {c, n}: origin c, v along the normal, u and w in the plane (w close to Z). */
	public static double[] getProjCoordSysYPerp(double[] plane, double[] out) {
		return getProjCoordSysYPerp(plane, null, out, Orientation.V_IS_Z);
	}

	/** The same, placed by a reference frame (12 values, null for none): origin the reference's origin projected on the plane, u towards its X axis. */
	public static double[] getProjCoordSysYPerp(double[] plane, double[] ref, double[] out, Orientation orientation) {
		double[] res = out != null && out.length >= 12 ? out : new double[12];
		double[] v = normalize(new double[] { plane[3], plane[4], plane[5] }, new double[] { 0, 1, 0 });
		double[] z = { 0, 0, 1 };
		double dot = z[0] * v[0] + z[1] * v[1] + z[2] * v[2];
		double[] w = normalize(new double[] { z[0] - dot * v[0], z[1] - dot * v[1], z[2] - dot * v[2] }, null);
		if (w == null) {
			double[] x = { 1, 0, 0 };
			dot = v[0];
			w = normalize(new double[] { x[0] - dot * v[0], x[1] - dot * v[1], x[2] - dot * v[2] }, new double[] { 1, 0, 0 });
		}
		double[] u = { v[1] * w[2] - v[2] * w[1], v[2] * w[0] - v[0] * w[2], v[0] * w[1] - v[1] * w[0] };
		double[] o = { plane[0], plane[1], plane[2] };
		if (ref != null) {
			double d = (ref[0] - o[0]) * v[0] + (ref[1] - o[1]) * v[1] + (ref[2] - o[2]) * v[2];
			o = new double[] { ref[0] - d * v[0], ref[1] - d * v[1], ref[2] - d * v[2] };
			if (u[0] * ref[3] + u[1] * ref[4] + u[2] * ref[5] < 0) {
				for (int i = 0; i < 3; i++) {
					u[i] = -u[i];
					v[i] = -v[i];
				}
			}
		}
		System.arraycopy(o, 0, res, 0, 3);
		System.arraycopy(u, 0, res, 3, 3);
		System.arraycopy(v, 0, res, 6, 3);
		System.arraycopy(w, 0, res, 9, 3);
		return res;
	}

	private static double[] normalize(double[] d, double[] fallback) {
		double n = Math.sqrt(d[0] * d[0] + d[1] * d[1] + d[2] * d[2]);
		if (n < 1e-12) {
			return fallback;
		}
		return new double[] { d[0] / n, d[1] / n, d[2] / n };
	}

	/** Eigenvector of the smallest eigenvalue of a symmetric 3x3 matrix (Jacobi rotations). */
	private static double[] smallestEigenVector(double[][] m) {
		double[][] a = { m[0].clone(), m[1].clone(), m[2].clone() };
		double[][] v = { { 1, 0, 0 }, { 0, 1, 0 }, { 0, 0, 1 } };
		for (int sweep = 0; sweep < 50; sweep++) {
			double off = Math.abs(a[0][1]) + Math.abs(a[0][2]) + Math.abs(a[1][2]);
			if (off < 1e-15) {
				break;
			}
			for (int p = 0; p < 2; p++) {
				for (int q = p + 1; q < 3; q++) {
					if (Math.abs(a[p][q]) < 1e-300) {
						continue;
					}
					double theta = (a[q][q] - a[p][p]) / (2 * a[p][q]);
					double t = Math.signum(theta) / (Math.abs(theta) + Math.sqrt(theta * theta + 1));
					if (theta == 0) {
						t = 1;
					}
					double c = 1 / Math.sqrt(t * t + 1);
					double s = t * c;
					for (int k = 0; k < 3; k++) {
						double akp = a[k][p];
						double akq = a[k][q];
						a[k][p] = c * akp - s * akq;
						a[k][q] = s * akp + c * akq;
					}
					for (int k = 0; k < 3; k++) {
						double apk = a[p][k];
						double aqk = a[q][k];
						a[p][k] = c * apk - s * aqk;
						a[q][k] = s * apk + c * aqk;
					}
					for (int k = 0; k < 3; k++) {
						double vkp = v[k][p];
						double vkq = v[k][q];
						v[k][p] = c * vkp - s * vkq;
						v[k][q] = s * vkp + c * vkq;
					}
				}
			}
		}
		int min = 0;
		for (int i = 1; i < 3; i++) {
			if (a[i][i] < a[min][min]) {
				min = i;
			}
		}
		return new double[] { v[0][min], v[1][min], v[2][min] };
	}
}
