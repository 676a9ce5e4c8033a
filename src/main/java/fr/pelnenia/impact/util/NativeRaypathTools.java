package fr.pelnenia.impact.util;

import fr.pelnenia.impact.core.NativeTrajet;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.BalayageSectoriel;
import fr.pelnenia.impact.uimodel.BalayageCompound;
import fr.pelnenia.impact.uimodel.BalayageElectronique;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.Rafale;

import java.util.Arrays;

/**
 * Ray paths as the engine gives them: points of 4 doubles (x, y, z in mm, time in µs), from the
 * transducer through the wedge into the specimen (point 1 is the entry in the specimen), one more
 * segment for each skip on the specimen walls.
 */
public final class NativeRaypathTools {

	/** Doubles of a point. */
	public static final int POINT_SIZE = 4;
	/** Index of the point where the ray enters the specimen. */
	public static final int SPECIMEN_INPUT = 1;

	private NativeRaypathTools() {
	}

	private static int points(double[] raypath) {
		return raypath == null ? 0 : raypath.length / POINT_SIZE;
	}

	/** x, y, z of each point (3 doubles a point). */
	public static double[] extractTrajet(double[] raypath) {
		int n = points(raypath);
		double[] result = new double[n * 3];
		for (int i = 0; i < n; i++)
			System.arraycopy(raypath, i * POINT_SIZE, result, i * 3, 3);
		return result;
	}

	/** Time of each point. */
	public static double[] extractTime(double[] raypath) {
		int n = points(raypath);
		double[] result = new double[n];
		for (int i = 0; i < n; i++)
			result[i] = raypath[i * POINT_SIZE + 3];
		return result;
	}

	/** Segments of a ray path in the specimen followed over nbSkips skips. */
	public static Integer computeNbSegments(int nbSkips) {
		return nbSkips + 1;
	}

	/** The ray path with the points up to nbSkips skips in the specimen (all it has when shorter). */
	public static double[] convertRaypath(double[] raypath, int nbSkips, boolean withWedge) {
		int keep = Math.min(points(raypath), SPECIMEN_INPUT + computeNbSegments(nbSkips) + 1);
		double[] result = Arrays.copyOf(raypath, keep * POINT_SIZE);
		return withWedge ? result : synchronizedCopy(result, SPECIMEN_INPUT, false);
	}

	/** The ray path as given (direct form: one path from the transducer, no skip folding). */
	public static double[] convertRaypathDirect(double[] raypath) {
		return raypath == null ? null : raypath.clone();
	}

	/** Prolongs the last segment so that the path has nbSegments segments after the specimen entry. */
	public static double[] extendRaypath(double[] raypath, int nbSegments, boolean withWedge) {
		int n = points(raypath);
		int wanted = SPECIMEN_INPUT + nbSegments + 1;
		if (n < 2 || n >= wanted)
			return raypath == null ? null : raypath.clone();
		double[] result = Arrays.copyOf(raypath, wanted * POINT_SIZE);
		int a = (n - 2) * POINT_SIZE, b = (n - 1) * POINT_SIZE;
		for (int i = n; i < wanted; i++)
			for (int k = 0; k < POINT_SIZE; k++)
				result[i * POINT_SIZE + k] = result[(i - 1) * POINT_SIZE + k] + (raypath[b + k] - raypath[a + k]);
		return result;
	}

	private static double[] synchronizedCopy(double[] raypath, int inputSegment, boolean keepBefore) {
		int n = points(raypath);
		if (n == 0 || inputSegment >= n)
			return raypath == null ? null : raypath.clone();
		int from = keepBefore ? 0 : inputSegment;
		double t0 = raypath[inputSegment * POINT_SIZE + 3];
		double[] result = Arrays.copyOfRange(raypath, from * POINT_SIZE, n * POINT_SIZE);
		for (int i = 3; i < result.length; i += POINT_SIZE)
			result[i] -= t0;
		return result;
	}

	/** The ray path from the point inputSegment on, timed from that point (time 0 at the specimen entry). */
	public static double[] getSynchronizedRaypath(double[] raypath, int inputSegment) {
		return synchronizedCopy(raypath, inputSegment, false);
	}

	/** A set of ray paths can be used when it has at least one law and one shot. */
	public static boolean checkRaypathValidity(NativeTrajet trajet) {
		return trajet != null && trajet.getNbSeq() > 0 && trajet.getNbTir() > 0;
	}

	/** Refracted angle (degrees) of a shot of the salvo's scan. */
	static double shotAngle(Rafale rafale, int shotIndex) {
		return getShotAngle(ImpactTools.getBalayage(rafale), shotIndex);
	}

	/** Refracted angle (degrees) of a shot of a scan: sectorial and compound scans sweep their angles, a linear scan keeps its own. */
	public static double getShotAngle(Balayage b, int shotIndex) {
		if (b instanceof BalayageSectoriel) {
			BalayageSectoriel s = (BalayageSectoriel) b;
			return s.getAngleDebut() + shotIndex * s.getPasAngulaire();
		}
		if (b instanceof BalayageCompound) {
			BalayageCompound c = (BalayageCompound) b;
			return c.getAngleDebut() + shotIndex * c.getResolution();
		}
		if (b instanceof BalayageElectronique)
			return ((BalayageElectronique) b).getAngle();
		return 0;
	}

	/**
	 * Straight ray of a shot (no engine here): enters the specimen at the origin at time 0 and
	 * crosses its thickness at the shot's angle, at the speed of the salvo's wave type.
	 */
	public static double[] getRaypath(PieceParametrique piece, Rafale rafale, int shotIndex, int sequenceIndex) {
		double thickness = piece == null || piece.getGeometrie() == null || piece.getGeometrie().getEpaisseur() <= 0 ? 100 : piece.getGeometrie().getEpaisseur();
		double speed = piece == null ? 0 : ImpactTools.computeSpecimenSpeed(ImpactTools.getTypeOnde(rafale), piece) / 1000.0;
		if (speed <= 0)
			speed = 5.9;
		double angle = Math.toRadians(shotAngle(rafale, shotIndex));
		double x = thickness * Math.tan(angle);
		double length = Math.hypot(x, thickness);
		return new double[] { 0, 0, 0, 0, 0, 0, 0, 0, x, 0, thickness, length / speed };
	}
}
