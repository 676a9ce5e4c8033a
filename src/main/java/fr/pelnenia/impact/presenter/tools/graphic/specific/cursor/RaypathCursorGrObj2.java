package fr.pelnenia.impact.presenter.tools.graphic.specific.cursor;

import java.util.List;

import fr.pelnenia.civavisu.core.util.RayPath;
import fr.pelnenia.xtools.geom.g2d.Point2d;

/**
 * Ray path cursor of the true-geometry views: picking of the ray path passing nearest a point.
 */
public class RaypathCursorGrObj2 {

	/** A picked ray path: its index in the list (-1 when none) and the time of the point nearest the target on it. */
	public static class Match {
		public final int raypathIndex;
		public final double time;
		public final double distance;

		public Match(int raypathIndex, double time, double distance) {
			this.raypathIndex = raypathIndex;
			this.time = time;
			this.distance = distance;
		}
	}

	private RaypathCursorGrObj2() {
	}

	/**
	 * The ray path of the indices first..last (bounds clipped to the list) passing nearest the point,
	 * with the time of its nearest point (interpolated on the segment). Index -1 when no ray path
	 * of the range has a segment.
	 */
	public static Match pickRaypath(List<RayPath> raypaths, int first, int last, Point2d point) {
		int bestIndex = -1;
		double bestTime = 0;
		double bestDistance = Double.POSITIVE_INFINITY;
		if (raypaths != null && point != null) {
			int from = Math.max(0, first);
			int to = Math.min(raypaths.size() - 1, last);
			double px = point.getX();
			double py = point.getY();
			for (int i = from; i <= to; i++) {
				RayPath rp = raypaths.get(i);
				if (rp == null) {
					continue;
				}
				for (int seg = 0; seg < rp.getNbSegments(); seg++) {
					double x1 = rp.startX(seg);
					double y1 = rp.startY(seg);
					double dx = rp.endX(seg) - x1;
					double dy = rp.endY(seg) - y1;
					double len2 = dx * dx + dy * dy;
					double u = len2 > 0 ? ((px - x1) * dx + (py - y1) * dy) / len2 : 0;
					u = Math.max(0, Math.min(1, u));
					double cx = x1 + u * dx - px;
					double cy = y1 + u * dy - py;
					double d = Math.sqrt(cx * cx + cy * cy);
					if (d < bestDistance) {
						bestDistance = d;
						bestIndex = i;
						bestTime = rp.tps[seg] + u * (rp.tps[seg + 1] - rp.tps[seg]);
					}
				}
			}
		}
		return new Match(bestIndex, bestTime, bestDistance);
	}
}
