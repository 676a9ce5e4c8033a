package fr.pelnenia.impact.utils.raypath.projector;

import fr.pelnenia.civavisu.core.util.RayPath;
import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.math.geom3d.Direction3D;
import fr.pelnenia.math.geom3d.Point3D;
import fr.pelnenia.math.geom3d.Repere3D;

/**
 * Projects ray paths on the XY plane of a frame: each point becomes its coordinates along the
 * frame's X and Y axes (from the frame's origin); times are kept.
 */
public class XYRaypathProjector implements IRaypathProjector {

	private final Repere3D repere;

	public XYRaypathProjector(Repere3D repere) {
		this.repere = repere;
	}

	/** @return the coordinates of the ray path's points in the frame, 3 per point */
	static double[] toFrame(Repere3D repere, RayPath3D raypath) {
		Point3D o = repere.getOrigine();
		Direction3D[] axes = { repere.getDx(), repere.getDy(), repere.getDz() };
		int n = raypath.trajectoires.length / 3;
		double[] local = new double[3 * n];
		for (int i = 0; i < n; i++) {
			double x = raypath.trajectoires[3 * i] - o.getX();
			double y = raypath.trajectoires[3 * i + 1] - o.getY();
			double z = raypath.trajectoires[3 * i + 2] - o.getZ();
			for (int a = 0; a < 3; a++) local[3 * i + a] = x * axes[a].getX() + y * axes[a].getY() + z * axes[a].getZ();
		}
		return local;
	}

	@Override
	public RayPath project(RayPath3D raypath) {
		if (raypath == null) return null;
		double[] local = toFrame(repere, raypath);
		int n = local.length / 3;
		double[] points = new double[2 * n];
		for (int i = 0; i < n; i++) {
			points[2 * i] = local[3 * i];
			points[2 * i + 1] = local[3 * i + 1];
		}
		return new RayPath(points, raypath.tps.clone());
	}
}
