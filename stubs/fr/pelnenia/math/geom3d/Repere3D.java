// Stand-in for the 3D geometry library (fr.pelnenia.math.geom3d): a frame (origin and three axes). Its array
// form holds 12 values: the origin, then the X, Y and Z axes, each as x, y, z.
package fr.pelnenia.math.geom3d;

import java.util.Objects;

public class Repere3D {
	public static final Repere3D ABSOLU = new Repere3D(Point3D.ORIGINE, new Orientation3D(Direction3D.DX, Direction3D.DY, Direction3D.DZ));

	private final Point3D origine;
	private final Orientation3D orientation;

	public Repere3D(Point3D origine, Orientation3D orientation) {
		this.origine = origine;
		this.orientation = orientation;
	}

	public static Repere3D fromArray(double[] a) {
		return new Repere3D(new Point3D(a[0], a[1], a[2]),
				new Orientation3D(new Direction3D(a[3], a[4], a[5]), new Direction3D(a[6], a[7], a[8]), new Direction3D(a[9], a[10], a[11])));
	}

	public static double[] toArray(Repere3D r) {
		Direction3D dx = r.getDx(), dy = r.getDy(), dz = r.getDz();
		return new double[] { r.origine.getX(), r.origine.getY(), r.origine.getZ(), dx.getX(), dx.getY(), dx.getZ(),
				dy.getX(), dy.getY(), dy.getZ(), dz.getX(), dz.getY(), dz.getZ() };
	}

	public Point3D getOrigine() {
		return origine;
	}

	public Direction3D getDx() {
		return orientation.getDx();
	}

	public Direction3D getDy() {
		return orientation.getDy();
	}

	public Direction3D getDz() {
		return orientation.getDz();
	}

	/** The frame moved by the transformation (origin as a point, axes as directions). */
	public Repere3D transformer(Transformation3D t) {
		double[] a = toArray(this);
		t.applyOnPoints(a, 0, 1, 3);
		t.applyOnVectors(a, 3, 3, 3);
		return fromArray(a);
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Repere3D)) {
			return false;
		}
		Repere3D r = (Repere3D) o;
		return origine.equals(r.origine) && orientation.equals(r.orientation);
	}

	@Override
	public int hashCode() {
		return Objects.hash(origine, orientation);
	}
}
