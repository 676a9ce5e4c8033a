// Stand-in for the CIVA visualisation library (fr.pelnenia.civavisu): a 2D ray path, i.e. the points
// {x0, y0, x1, y1, ...} reached at the times {t0, t1, ...}; segment i goes from point i to point i+1.
package fr.pelnenia.civavisu.core.util;

import fr.pelnenia.xtools.geom.g2d.Point2d;

public class RayPath {

	public final double[] trajectoires;
	public final double[] tps;

	public RayPath(double[] trajectoires, double[] tps) {
		this.trajectoires = trajectoires;
		this.tps = tps;
	}

	public int getNbSegments() {
		return Math.max(0, tps.length - 1);
	}

	public double startX(int seg) { return trajectoires[2 * seg]; }
	public double startY(int seg) { return trajectoires[2 * seg + 1]; }
	public double endX(int seg) { return trajectoires[2 * seg + 2]; }
	public double endY(int seg) { return trajectoires[2 * seg + 3]; }

	/** Point reached at the time t, interpolated on its segment (clamped to the ends of the path). */
	public Point2d getPosition(double t) {
		double[] p = RayPath3D.interpolate(trajectoires, tps, 2, t);
		return new Point2d(p[0], p[1]);
	}

	/** The part of the path between the times t1 and t2. */
	public RayPath limit(double t1, double t2) {
		double[][] r = RayPath3D.limit(trajectoires, tps, 2, t1, t2);
		return new RayPath(r[0], r[1]);
	}
}
