package fr.pelnenia.impact.utils.raypath.projector;

import fr.pelnenia.civavisu.core.util.RayPath;
import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.math.geom3d.Repere3D;

/**
 * Projects ray paths on the half-plane through the Y axis of a frame: each point becomes its
 * coordinate along Y and its distance to the Y axis (radius); times are kept.
 */
public class YRRaypathProjector implements IRaypathProjector {

	private final Repere3D repere;

	public YRRaypathProjector(Repere3D repere) {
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
			points[2 * i + 1] = Math.hypot(local[3 * i], local[3 * i + 2]);
		}
		return new RayPath(points, raypath.tps.clone());
	}
}
