// Stand-in for the toolkit geometry (fr.pelnenia.xtools.geom.g3d): a 3D vector.
package fr.pelnenia.xtools.geom.g3d;

public class Vector3d {
	private final double x;
	private final double y;
	private final double z;

	public Vector3d(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}
}
