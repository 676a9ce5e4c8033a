// Stand-in for the CIVA base utilities (fr.pelnenia.civa): an immutable 3D coordinate system
// (origin and axes u, v, w) read from the 12-value array {x0, y0, z0, ux, uy, uz, vx, vy, vz, wx, wy, wz}.
package fr.pelnenia.civa.math;

public class CoordSystemImm {

	private final double[] cs;

	public CoordSystemImm(double[] cs) {
		this.cs = cs.clone();
	}

	public double getX0() { return cs[0]; }
	public double getY0() { return cs[1]; }
	public double getZ0() { return cs[2]; }
	public double getUx() { return cs[3]; }
	public double getUy() { return cs[4]; }
	public double getUz() { return cs[5]; }
	public double getVx() { return cs[6]; }
	public double getVy() { return cs[7]; }
	public double getVz() { return cs[8]; }
	public double getWx() { return cs[9]; }
	public double getWy() { return cs[10]; }
	public double getWz() { return cs[11]; }
}
