// Stand-in for the 3D geometry library (fr.pelnenia.math.geom3d): a 3D vector.
package fr.pelnenia.math.geom3d;

public class Vecteur3D {
	public static final Vecteur3D VX = new Vecteur3D(1, 0, 0);

	protected final double x;
	protected final double y;
	protected final double z;

	public Vecteur3D(double x, double y, double z) {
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

	public Vecteur3D inv() {
		return new Vecteur3D(-x, -y, -z);
	}

	public Vecteur3D mult(double k) {
		return new Vecteur3D(k * x, k * y, k * z);
	}

	public double[] toArray() {
		return new double[] { x, y, z };
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Vecteur3D)) {
			return false;
		}
		Vecteur3D v = (Vecteur3D) o;
		return x == v.x && y == v.y && z == v.z;
	}

	@Override
	public int hashCode() {
		return (Double.hashCode(x) * 31 + Double.hashCode(y)) * 31 + Double.hashCode(z);
	}
}
