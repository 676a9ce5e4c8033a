package fr.pelnenia.impact.utils.raypath.projector;

import fr.pelnenia.civavisu.core.util.RayPath;
import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.math.geom3d.Repere3D;

/**
 * Projects ray paths on a cylinder whose axis is the Y axis of a frame: each point becomes its
 * coordinate along Y and its angle about Y (degrees, atan2(x, z) in the frame); times are kept.
 */
public class YThetaRaypathProjector implements IRaypathProjector {

	private final Repere3D repere;

	public YThetaRaypathProjector(Repere3D repere) {
		this.repere = repere;
	}

	@Override
	public RayPath project(RayPath3D raypath) {
		if (raypath == null) return null;
		double[] local = XYRaypathProjector.toFrame(repere, raypath);
		int n = local.length / 3;
		double[] points = new double[2 * n];
		for (int i = 0; i < n; i++) {
			points[2 * i] = local[3 * i + 1];
			points[2 * i + 1] = Math.toDegrees(Math.atan2(local[3 * i], local[3 * i + 2]));
		}
		return new RayPath(points, raypath.tps.clone());
	}
}
