// Stand-in for the 3D geometry library (fr.pelnenia.math.geom3d): a unit vector (normalised at construction; a
// null vector stays null).
package fr.pelnenia.math.geom3d;

public class Direction3D extends Vecteur3D {
	public static final Direction3D DX = new Direction3D(1, 0, 0);
	public static final Direction3D DY = new Direction3D(0, 1, 0);
	public static final Direction3D DZ = new Direction3D(0, 0, 1);

	public Direction3D(double x, double y, double z) {
		super(x / norm(x, y, z), y / norm(x, y, z), z / norm(x, y, z));
	}

	private static double norm(double x, double y, double z) {
		double n = Math.sqrt(x * x + y * y + z * z);
		return n == 0 ? 1 : n;
	}

	@Override
	public Direction3D inv() {
		return new Direction3D(-x, -y, -z);
	}

	public Direction3D cross(Direction3D d) {
		return new Direction3D(y * d.z - z * d.y, z * d.x - x * d.z, x * d.y - y * d.x);
	}
}
