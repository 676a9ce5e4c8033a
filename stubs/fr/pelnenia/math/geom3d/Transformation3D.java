// Stand-in for the 3D geometry library (fr.pelnenia.math.geom3d): an affine 3D transformation (3x4 matrix).
// a.mult(b) applies b first, then a.
package fr.pelnenia.math.geom3d;

public class Transformation3D {
	/** Row-major 3x4 matrix: m[4*i + j], column 3 is the translation. */
	private final double[] m;

	private Transformation3D(double[] m) {
		this.m = m;
	}

	public static Transformation3D identity() {
		return new Transformation3D(new double[] { 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0 });
	}

	public static Transformation3D translation(Vecteur3D v) {
		return new Transformation3D(new double[] { 1, 0, 0, v.getX(), 0, 1, 0, v.getY(), 0, 0, 1, v.getZ() });
	}

	/** Rotation of the given angle (radians, right-handed) around an axis through the origin. */
	public static Transformation3D rotation(Vecteur3D axis, double angle) {
		Direction3D u = new Direction3D(axis.getX(), axis.getY(), axis.getZ());
		double c = Math.cos(angle), s = Math.sin(angle), t = 1 - c;
		double x = u.getX(), y = u.getY(), z = u.getZ();
		return new Transformation3D(new double[] {
				t * x * x + c, t * x * y - s * z, t * x * z + s * y, 0,
				t * x * y + s * z, t * y * y + c, t * y * z - s * x, 0,
				t * x * z - s * y, t * y * z + s * x, t * z * z + c, 0 });
	}

	/** From coordinates in the frame to coordinates in the frame's parent. */
	public static Transformation3D repere(Repere3D r) {
		Point3D o = r.getOrigine();
		Direction3D dx = r.getDx(), dy = r.getDy(), dz = r.getDz();
		return new Transformation3D(new double[] {
				dx.getX(), dy.getX(), dz.getX(), o.getX(),
				dx.getY(), dy.getY(), dz.getY(), o.getY(),
				dx.getZ(), dy.getZ(), dz.getZ(), o.getZ() });
	}

	/** Inverse of repere(r): from parent coordinates to coordinates in the frame. */
	public static Transformation3D repereInv(Repere3D r) {
		return repere(r).inverse();
	}

	public Transformation3D mult(Transformation3D b) {
		double[] r = new double[12];
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 4; j++) {
				double v = j == 3 ? m[4 * i + 3] : 0;
				for (int k = 0; k < 3; k++) {
					v += m[4 * i + k] * b.m[4 * k + j];
				}
				r[4 * i + j] = v;
			}
		}
		return new Transformation3D(r);
	}

	private Transformation3D inverse() {
		double a = m[0], b = m[1], c = m[2], d = m[4], e = m[5], f = m[6], g = m[8], h = m[9], i = m[10];
		double det = a * (e * i - f * h) - b * (d * i - f * g) + c * (d * h - e * g);
		double[] n = new double[] {
				(e * i - f * h) / det, (c * h - b * i) / det, (b * f - c * e) / det, 0,
				(f * g - d * i) / det, (a * i - c * g) / det, (c * d - a * f) / det, 0,
				(d * h - e * g) / det, (b * g - a * h) / det, (a * e - b * d) / det, 0 };
		for (int r = 0; r < 3; r++) {
			n[4 * r + 3] = -(n[4 * r] * m[3] + n[4 * r + 1] * m[7] + n[4 * r + 2] * m[11]);
		}
		return new Transformation3D(n);
	}

	/** Transforms in place nbPoints points stored from offset, one every stride values. */
	public void applyOnPoints(double[] pts, int offset, int nbPoints, int stride) {
		apply(pts, offset, nbPoints, stride, true);
	}

	void applyOnVectors(double[] v, int offset, int nb, int stride) {
		apply(v, offset, nb, stride, false);
	}

	private void apply(double[] p, int offset, int nb, int stride, boolean translate) {
		for (int n = 0, k = offset; n < nb; n++, k += stride) {
			double x = p[k], y = p[k + 1], z = p[k + 2];
			for (int i = 0; i < 3; i++) {
				p[k + i] = m[4 * i] * x + m[4 * i + 1] * y + m[4 * i + 2] * z + (translate ? m[4 * i + 3] : 0);
			}
		}
	}
}
