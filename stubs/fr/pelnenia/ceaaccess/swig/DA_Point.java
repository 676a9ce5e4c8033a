// Stand-in for the native CIVA binding (fr.pelnenia.ceaaccess.swig): a 3D point.
package fr.pelnenia.ceaaccess.swig;

public class DA_Point {
	private final double x;
	private final double y;
	private final double z;

	public DA_Point(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}
}
