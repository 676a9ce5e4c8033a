// Stand-in for the toolkit geometry (fr.pelnenia.xtools.geom.g3d): a 3D point.
package fr.pelnenia.xtools.geom.g3d;

public class Point3d {
	private final double x;
	private final double y;
	private final double z;

	public Point3d(double x, double y, double z) {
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
}
