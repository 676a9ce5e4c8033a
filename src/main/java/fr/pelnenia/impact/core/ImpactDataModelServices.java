package fr.pelnenia.impact.core;

import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.Decoupage;
import fr.pelnenia.impact.uimodel.Dxf;
import fr.pelnenia.impact.uimodel.EnumInspectionFace;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.Materiau;
import fr.pelnenia.impact.uimodel.Parallelepipede;
import fr.pelnenia.impact.uimodel.CylindreExterne;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Sabot;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.TransducerPositionning;
import fr.pelnenia.impact.uimodel.Weld;
import fr.pelnenia.impact.uimodel.CalibrationBalayage;
import fr.pelnenia.math.geom3d.Point3D;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Data of the UT engine built from the model: each computeData method gives the identifier of the
 * engine data for its inputs (the same inputs, by content, give the same identifier, never 0), so
 * that engine data can be shared and rebuilt only when the model changes; and the 2D profile of a
 * specimen.
 */
public final class ImpactDataModelServices {

	private ImpactDataModelServices() {
	}

	/** Content hash of the values (bean fields, lists, arrays), never 0. */
	static long id(Object... values) {
		long h = 1125899906842597L;
		Map<Object, Boolean> seen = new IdentityHashMap<>();
		for (Object v : values)
			h = 31 * h + hash(v, seen, 0);
		return h == 0 ? 1 : h;
	}

	private static long hash(Object v, Map<Object, Boolean> seen, int depth) {
		if (v == null)
			return 0;
		if (v instanceof Number || v instanceof Boolean || v instanceof String || v instanceof Character || v instanceof Enum)
			return v.hashCode();
		if (depth > 20 || seen.put(v, Boolean.TRUE) != null)
			return 7;
		long h = v.getClass().getName().hashCode();
		if (v instanceof Collection) {
			for (Object e : (Collection<?>) v)
				h = 31 * h + hash(e, seen, depth + 1);
			return h;
		}
		if (v.getClass().isArray()) {
			int n = java.lang.reflect.Array.getLength(v);
			for (int i = 0; i < n; i++)
				h = 31 * h + hash(java.lang.reflect.Array.get(v, i), seen, depth + 1);
			return h;
		}
		if (!v.getClass().getName().startsWith("fr.pelnenia.impact.uimodel"))
			return h;
		for (Class<?> c = v.getClass(); c != null && c != Object.class; c = c.getSuperclass())
			for (Field f : c.getDeclaredFields()) {
				if (Modifier.isStatic(f.getModifiers()))
					continue;
				try {
					f.setAccessible(true);
					h = 31 * h + f.getName().hashCode() * 17 + hash(f.get(v), seen, depth + 1);
				} catch (ReflectiveOperationException | RuntimeException e) {
					// field not readable: left out
				}
			}
		return h;
	}

	public static long computeDataPiece(Geometrie geometrie, Weld weld, Materiau materiau) {
		return id("piece", geometrie, weld, materiau);
	}

	public static long computeDataPieceCtrl(Geometrie geometrie, EnumInspectionFace inspectionFace) {
		return id("pieceCtrl", geometrie, inspectionFace);
	}

	public static long computeDataBalayage(Rafale rafale) {
		return id("balayage", rafale.getCalibTirs() instanceof CalibrationBalayage ? ((CalibrationBalayage) rafale.getCalibTirs()).getBalayage() : null);
	}

	/** Focusing of the emission of a scan (a mono element without scan: null). */
	public static long computeDataFocalisationEmission(Balayage balayage, Geometrie geometrie) {
		return id("focalisationE", balayage, geometrie);
	}

	public static long computeDataFocalisationReception(Balayage balayage, Geometrie geometrie) {
		return id("focalisationR", balayage, geometrie);
	}

	public static long computeDataDecoupage(Decoupage decoupage, Sabot sabot) {
		return id("decoupage", decoupage, sabot);
	}

	/** Dicing of the separate emitter and receiver of a dual probe. */
	public static long computeDataDecoupageSE(Decoupage decoupage, Sabot sabot) {
		return id("decoupageSE", decoupage, sabot);
	}

	public static long computeDataUtilisationTraducteur(PieceParametrique piece, Transducer transducer, Rafale rafale, TransducerPositionning positionning, Point3D position,
			double orientation) {
		return id("utilisation", piece, transducer, rafale, positionning, position == null ? null : position.toArray(), orientation);
	}

	/**
	 * Section of the specimen in the plane of the beam, in that plane's coordinates (x along the
	 * surface from the frame origin, z into the thickness): the closed outline of the specimen's
	 * length (or of 500 mm when unknown) by its thickness.
	 */
	public static double[][] computeProfilPiece(double[] repere, Geometrie geometrie, Weld weld, List<Dxf> dxf, EnumInspectionFace inspectionFace) {
		double thickness = geometrie == null || geometrie.getEpaisseur() <= 0 ? 50 : geometrie.getEpaisseur();
		double length = geometrie instanceof Parallelepipede ? ((Parallelepipede) geometrie).getLongueur()
				: geometrie instanceof CylindreExterne ? ((CylindreExterne) geometrie).getLongueur() : 0;
		if (length <= 0)
			length = 500;
		double x0 = (repere == null || repere.length < 3 ? 0 : -repere[0]) - length / 2, x1 = x0 + length;
		return new double[][] { { x0, 0 }, { x1, 0 }, { x1, thickness }, { x0, thickness }, { x0, 0 } };
	}
}
