package fr.pelnenia.impact.v3d.data;

import java.io.IOException;

import fr.m2m.capture.review.data.standard.ISampleData;
import fr.m2m.capture.review.data.standard.ISignalData;
import fr.pelnenia.civa.math.CoordSystemImm;
import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.access.dataAccess.base.IDataAccess;
import fr.pelnenia.impact.access.raypath.IRaypathProvider;
import fr.pelnenia.impact.access.raypath.ImportLawNoRaypathProvider;
import fr.pelnenia.impact.util.NativeRaypathTools;
import fr.pelnenia.xtools.geom.g3d.Point3d;

/**
 * Tools of the 3D data: ray paths of the shots of an acquisition, plane of a skew, bounds of the
 * images and grids, filling of a grid with the signals of a frame.
 */
public final class V3DDataTools {

	private V3DDataTools() {
	}

	/**
	 * Ray path of each shot of the data, in the frame of the transducer (direct: without the
	 * folding of the skips); null when the provider gives none (imported laws, no provider).
	 */
	public static RayPath3D[] computeRaypath(IDataAccess dataAccess, IRaypathProvider raypathProvider, boolean direct) {
		if (dataAccess == null || raypathProvider == null || raypathProvider instanceof ImportLawNoRaypathProvider) {
			return null;
		}
		int shotCount = dataAccess.getShotCount();
		RayPath3D[] raypaths = new RayPath3D[shotCount];
		for (int shot = 0; shot < shotCount; shot++) {
			double[] native3D = raypathProvider.getRaypathLocal(shot, null, false, true);
			if (direct) {
				native3D = NativeRaypathTools.convertRaypathDirect(native3D);
			}
			if (native3D != null && native3D.length >= 2 * NativeRaypathTools.POINT_SIZE) {
				raypaths[shot] = new RayPath3D(NativeRaypathTools.extractTrajet(native3D), NativeRaypathTools.extractTime(native3D));
			}
		}
		return raypaths;
	}

	/**
	 * Plane of the shots of a skew (origin, U, V, W): origin at the entry of the first ray path of
	 * the skew, U the horizontal direction of that ray path, V downwards (depth, z), W = U x V.
	 * The absolute plane (x, z) when the provider gives no ray path.
	 */
	public static CoordSystemImm computeCoordSystem(IRaypathProvider raypathProvider, int skewIndex, int skewCount) {
		double[] origin = { 0, 0, 0 };
		double[] u = { 1, 0, 0 };
		if (raypathProvider != null && !(raypathProvider instanceof ImportLawNoRaypathProvider)) {
			int shotCount = raypathProvider.getShotCount();
			int perSkew = skewCount > 0 ? shotCount / skewCount : shotCount;
			int first = Math.max(0, skewIndex) * perSkew;
			double[] native3D = first < shotCount ? raypathProvider.getRaypathLocal(first, null, false, true) : null;
			if (native3D != null && native3D.length >= 2 * NativeRaypathTools.POINT_SIZE) {
				double[] xyz = NativeRaypathTools.extractTrajet(native3D);
				int n = xyz.length / 3;
				origin = new double[] { xyz[0], xyz[1], xyz[2] };
				double dx = xyz[3 * (n - 1)] - xyz[0];
				double dy = xyz[3 * (n - 1) + 1] - xyz[1];
				double norm = Math.hypot(dx, dy);
				if (norm > 1e-9) {
					u = new double[] { dx / norm, dy / norm, 0 };
				}
			}
		}
		double[] v = { 0, 0, 1 };
		double[] w = { u[1] * v[2] - u[2] * v[1], u[2] * v[0] - u[0] * v[2], u[0] * v[1] - u[1] * v[0] };
		return new CoordSystemImm(new double[] { origin[0], origin[1], origin[2], u[0], u[1], u[2], v[0], v[1], v[2], w[0], w[1], w[2] });
	}

	/** {uMin, uMax, vMin, vMax} of the points of the ray paths in the plane (U, V) of the coordinate system. */
	public static double[] computeImageBounds(RayPath3D[] raypaths, CoordSystemImm cs) {
		double[] b = { Double.POSITIVE_INFINITY, Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY, Double.NEGATIVE_INFINITY };
		if (raypaths != null) {
			for (RayPath3D rp : raypaths) {
				if (rp == null) {
					continue;
				}
				for (int i = 0; i + 2 < rp.trajectoires.length; i += 3) {
					double x = rp.trajectoires[i] - cs.getX0();
					double y = rp.trajectoires[i + 1] - cs.getY0();
					double z = rp.trajectoires[i + 2] - cs.getZ0();
					double pu = x * cs.getUx() + y * cs.getUy() + z * cs.getUz();
					double pv = x * cs.getVx() + y * cs.getVy() + z * cs.getVz();
					b[0] = Math.min(b[0], pu);
					b[1] = Math.max(b[1], pu);
					b[2] = Math.min(b[2], pv);
					b[3] = Math.max(b[3], pv);
				}
			}
		}
		if (b[0] > b[1]) {
			return new double[] { 0, 1, 0, 1 };
		}
		return b;
	}

	/** {xMin, yMin, zMin, xMax, yMax, zMax} of the points of the ray paths ({0,0,0,1,1,1} without point). */
	public static double[] computeGridBounds(IDataAccess dataAccess, RayPath3D[] raypaths) {
		double[] b = { Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY, Double.NEGATIVE_INFINITY,
				Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY };
		if (raypaths != null) {
			for (RayPath3D rp : raypaths) {
				if (rp == null) {
					continue;
				}
				for (int i = 0; i + 2 < rp.trajectoires.length; i += 3) {
					for (int k = 0; k < 3; k++) {
						b[k] = Math.min(b[k], rp.trajectoires[i + k]);
						b[k + 3] = Math.max(b[k + 3], rp.trajectoires[i + k]);
					}
				}
			}
		}
		if (b[0] > b[3]) {
			return new double[] { 0, 0, 0, 1, 1, 1 };
		}
		return b;
	}

	/** Largest distance between the end points of two successive ray paths (at least 1e-3). */
	public static double computeMaxSpacing(RayPath3D[] raypaths) {
		double max = 1e-3;
		if (raypaths == null) {
			return max;
		}
		double[] previous = null;
		for (RayPath3D rp : raypaths) {
			if (rp == null || rp.trajectoires.length < 3) {
				previous = null;
				continue;
			}
			int n = rp.trajectoires.length;
			double[] end = { rp.trajectoires[n - 3], rp.trajectoires[n - 2], rp.trajectoires[n - 1] };
			if (previous != null) {
				max = Math.max(max, Math.sqrt(Math.pow(end[0] - previous[0], 2) + Math.pow(end[1] - previous[1], 2) + Math.pow(end[2] - previous[2], 2)));
			}
			previous = end;
		}
		return max;
	}

	/**
	 * Puts in each cell of the grid the largest amplitude (absolute value over the reference value,
	 * divided by the dynamic) of the samples of the frame placed in it along the ray paths (in the
	 * scene frame) of their shot.
	 */
	public static void fillGridData(V3DDataGrid grid, IDataAccess dataAccess, float dynamic, RayPath3D[] raypaths, int frameId) {
		if (grid == null || dataAccess == null || raypaths == null) {
			return;
		}
		float ref = dataAccess.getRefValue();
		float scale = (ref == 0 ? 1 : ref) * (dynamic == 0 ? 1 : dynamic);
		float[] values = grid.getValues();
		for (int shot = 0; shot < raypaths.length; shot++) {
			RayPath3D rp = raypaths[shot];
			if (rp == null || rp.tps.length < 2) {
				continue;
			}
			ISignalData signal;
			try {
				signal = dataAccess.getSignalData(frameId, shot);
			} catch (IOException e) {
				continue;
			}
			if (signal == null) {
				continue;
			}
			for (ISampleData sample : signal.getSamples()) {
				if (!sample.isValid() || sample.getTime() < rp.tps[0] || sample.getTime() > rp.tps[rp.tps.length - 1]) {
					continue;
				}
				Point3d p = rp.getPosition(sample.getTime());
				int index = grid.getCellIndex(p.getX(), p.getY(), p.getZ());
				if (index >= 0) {
					float v = (float) Math.abs(sample.getValue() / scale);
					if (Float.isNaN(values[index]) || v > values[index]) {
						values[index] = v;
					}
				}
			}
		}
	}
}
