package fr.pelnenia.impact.presenter.tools.navigation.converter;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.core.ImpactRaypathTools;
import fr.pelnenia.impact.core.utils.SecondDegreResolver;
import fr.pelnenia.math.geom3d.Transformation3D;
import fr.pelnenia.math.geom3d.Vecteur3D;
import fr.pelnenia.xtools.geom.g3d.Point3d;

/**
 * From measured time compute true depth in a raypath of the raypath.
 */
public class TimeToTrueDepthConverter extends ATimeToSoundpathConverter {

	/** (x,y,z,t) fused raypath segments for both wedge in time and true depth. */
	private final RayPath3D raypath3d;

	/** The reference depth of the picture (only use if it is a cylindrical one). */
	private final double depthRef;

	/** The raypath's reference depth (for wedge segments). */
	private final double wedgeDepth;

	/**
	 * Default constructor.
	 * 
	 * @param raypath (x,y,z,t) fused raypath segments for both wedge in time
	 *        and soundpath
	 * @param inputSegment the wedge last segment index (0 for no wedge)
	 * @param r the reference depth of cylindrical picture (0 for a planar one)
	 */
	public TimeToTrueDepthConverter(double[] raypath, int inputSegment, double r) {
		final RayPath3D tmp = ImpactRaypathTools.convertTrajetToRayPath3D(raypath);
		// The z axis is shifted by -r on a copy, so tmp is left unchanged. Cylinder depth is then
		// r minus the distance from the x-z origin.
		if (r > 0) {
			final double[] trajet = tmp.trajectoires.clone();
			final Transformation3D trans = Transformation3D.translation(new Vecteur3D(0, 0, -r));
			trans.applyOnPoints(trajet, 0, trajet.length / 3, 3);
			this.raypath3d = new RayPath3D(trajet, tmp.tps);
		} else
			this.raypath3d = tmp;
		this.depthRef = r;
		double dz = 0;
		// Only the z extent of the wedge's last segment is kept, not its length.
		if (inputSegment > 0)
			dz = raypath[4 * inputSegment + 2] - raypath[4 * inputSegment - 2];
		this.wedgeDepth = dz;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Double convertForward(Double time) {
		// depthRef 0 means a planar piece, where depth is the raw z of the point.
		if (depthRef == 0)
			return computeDepthPlane(raypath3d, time, depthRef);
		return computeDepthCylinder(raypath3d, time, depthRef); 
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Double convertReverse(Double trueDepth) {
		// The cylinder case has its own solver and does not use wedgeDepth.
		if (depthRef > 0)
			return computeTimeCylinder(trueDepth);
		// Mirrors the soundpath converter, with z extents in place of segment lengths.
		if ((trueDepth = (trueDepth + wedgeDepth)) < 0) {
			// use first segment
			final double dz = raypath3d.endZ(0) - raypath3d.startZ(0);
			final double dt = raypath3d.endTime(0) - raypath3d.startTime(0);
			final double length = dz;
			return raypath3d.startTime(0) + trueDepth * (dt / length);
		}
		for (int i = 0; i < raypath3d.tps.length - 1; ++i) {
			final double dz = raypath3d.endZ(i) - raypath3d.startZ(i);
			final double length = dz;
			if (length < trueDepth)
				trueDepth -= length;
			else {
				// interpolate for current segment
				final double dt = raypath3d.endTime(i) - raypath3d.startTime(i);
				final double ratio = trueDepth / length;
				return raypath3d.startTime(i) + ratio * dt;
			}
		}
		// out of raypath: return last time
		return raypath3d.endTime();
	}

	/**
	 * Compute the time corresponding to the true depth.
	 * @param trueDepth the specified depth
	 * @return the time at trueDepth
	 */
	private double computeTimeCylinder(final double trueDepth) {

		// With more than two time entries, segment 1 (after the wedge) is the line that gets
		// intersected.
		int nPoints = this.raypath3d.tps.length;
		int inputSegment = 0;
		if (nPoints > 2)
			inputSegment = 1;

		// interpolate time corresponding to the true depth
		final double t1 = raypath3d.startTime(inputSegment);
		final double t2 = raypath3d.startTime(inputSegment + 1);

		final Point3d p1 = raypath3d.getPosition(t1);
		final Point3d p2 = raypath3d.getPosition(t2);

		// Calculate directional coefficient in [x, z] plane. 
		final double a = (p2.getZ() - p1.getZ()) / (p2.getX() - p1.getX());
		// The line z = a*x + b passes through p1 and p2. Equal x coordinates make a infinite.
		final double b = p1.getZ() - a * p1.getX();
		
		// Calculate the distance depthRef - trueDepth in [x, z] plane.
		final double r = this.depthRef - trueDepth;

		// There should be 2 solutions X1 and X2, but only the smallest one has to be kept.
		final SecondDegreResolver resolver =
				new SecondDegreResolver(a * a + 1, 2 * a * b, b * b - r * r);

		final double x1 = (resolver.getX1() < resolver.getX2()) ? resolver.getX1() : resolver.getX2();
		final double z1 = a * x1 + b;
		final double ratio =
				Math.hypot(x1 - p1.getX(), z1 - p1.getZ()) / Math.hypot(p2.getX() - p1.getX(), p2.getZ() - p1.getZ());
		final double t = t1 + ratio * (t2 - t1);
		return t;
	}

	/**
	 * Compute the z position of the raypath to the specified time t.
	 * 
	 * @param t the time
	 * @return z position
	 */
	private double computeDepthPlane(RayPath3D raypath3d, final double t, double depthRef) {
		// A missing raypath or a time outside it yields NaN rather than an exception.
		if (raypath3d == null)
			return Double.NaN;
		final Point3d pt = raypath3d.getPosition(t);
		if (pt == null)
			return Double.NaN;

		return pt.getZ() - depthRef;
	}

	/**
	 * Compute the radial depth of the raypath, relative to the cylinder
	 * radius, at the specified time t.
	 * 
	 * @param t the time
	 * @return radial depth
	 */
	private double computeDepthCylinder(RayPath3D raypath3d, final double t, double depthRef) {
		if (raypath3d == null)
			return Double.NaN;
		final Point3d pt = raypath3d.getPosition(t);
		if (pt == null)
			return Double.NaN;

		// Example: depthRef 100 and point (0, y, 90) give radial depth 10.
		return depthRef - Math.hypot(pt.getX(), pt.getZ());
	}
}
