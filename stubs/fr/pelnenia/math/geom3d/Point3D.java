// Stand-in for the 3D geometry library (fr.pelnenia.math.geom3d): a 3D point.
package fr.pelnenia.math.geom3d;

public class Point3D {
	public static final Point3D ORIGINE = new Point3D(0, 0, 0);

	private final double x;
	private final double y;
	private final double z;

	public Point3D(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getZ() {
		return z;
	}

	public Point3D add(Vecteur3D v) {
		return new Point3D(x + v.getX(), y + v.getY(), z + v.getZ());
	}

	public double[] toArray() {
		return new double[] { x, y, z };
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Point3D)) {
			return false;
		}
		Point3D p = (Point3D) o;
		return x == p.x && y == p.y && z == p.z;
	}

	@Override
	public int hashCode() {
		return (Double.hashCode(x) * 31 + Double.hashCode(y)) * 31 + Double.hashCode(z);
	}
}
