// Stand-in for the 3D geometry library (fr.pelnenia.math.geom3d): a plane given by a point and its normal.
package fr.pelnenia.math.geom3d;

public class Plan3D {
	private final Point3D origine;
	private final Direction3D normale;

	public Plan3D(Point3D origine, Direction3D normale) {
		this.origine = origine;
		this.normale = normale;
	}

	public Point3D getOrigine() {
		return origine;
	}

	public Direction3D getNormale() {
		return normale;
	}
}
