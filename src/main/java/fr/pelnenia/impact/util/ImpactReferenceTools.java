package fr.pelnenia.impact.util;

import fr.pelnenia.impact.uimodel.AnalysisOffset;
import fr.pelnenia.impact.uimodel.Codeur;
import fr.pelnenia.impact.uimodel.CylindreExterne;
import fr.pelnenia.impact.uimodel.EnumInspectionFace;
import fr.pelnenia.impact.uimodel.EnumOrientation;
import fr.pelnenia.impact.uimodel.EnumOrigin;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.GroupReference;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Motion;
import fr.pelnenia.impact.uimodel.MotionTrajectory;
import fr.pelnenia.impact.uimodel.Parallelepipede;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.SpecimenReference;
import fr.pelnenia.impact.uimodel.TrajectoryAxis;
import fr.pelnenia.impact.uimodel.TrajectoryEncodedAxis;
import fr.pelnenia.impact.uimodel.TrajectoryIncrementAxis;
import fr.pelnenia.impact.uimodel.TrajectoryTimeAxis;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.TransducerPositionning;
import fr.pelnenia.impact.uimodel.TransducerReference;
import fr.pelnenia.math.geom3d.Direction3D;
import fr.pelnenia.math.geom3d.Orientation3D;
import fr.pelnenia.math.geom3d.Point3D;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.math.geom3d.Transformation3D;

import java.util.List;

/**
 * Frames (repères) of the inspection: the specimen frame from its chosen origin, the frame of a
 * transducer on the specimen, and the offsets and starts of the scan and index axes.
 * Conventions: X along the specimen length, Y across it, Z into the thickness; an orientation
 * angle (degrees) turns a transducer about Z; a transducer scanning across is turned by 90°.
 */
public final class ImpactReferenceTools {

	private ImpactReferenceTools() {
	}

	private static double length(Geometrie g) {
		if (g instanceof Parallelepipede)
			return ((Parallelepipede) g).getLongueur();
		if (g instanceof CylindreExterne)
			return ((CylindreExterne) g).getLongueur();
		return 0;
	}

	private static double width(Geometrie g) {
		if (g instanceof Parallelepipede)
			return ((Parallelepipede) g).getLargeur();
		if (g instanceof CylindreExterne)
			return 2 * Math.PI * ((CylindreExterne) g).getRayonExterne();
		return 0;
	}

	private static Orientation3D turned(double degrees) {
		double a = Math.toRadians(degrees);
		Direction3D dx = new Direction3D(Math.cos(a), Math.sin(a), 0);
		Direction3D dy = new Direction3D(-Math.sin(a), Math.cos(a), 0);
		return new Orientation3D(dx, dy, Direction3D.DZ);
	}

	/**
	 * Frame of the specimen: its centre, the middle of its start border, or its start corner (on
	 * the top face); the reverse origins are at the opposite end, with X and Y turned round.
	 */
	public static Repere3D computeSpecimenOriginReference(PieceParametrique piece, EnumOrigin origin) {
		Geometrie g = piece == null ? null : piece.getGeometrie();
		double l = length(g) / 2, w = width(g) / 2;
		boolean reverse = origin != null && origin.name().endsWith("_REVERSE");
		double x = 0, y = 0;
		if (origin != null && origin.name().startsWith("SPECIMEN_BORDER"))
			x = -l;
		else if (origin != null && origin.name().startsWith("SPECIMEN_CORNER")) {
			x = -l;
			y = -w;
		}
		if (reverse) {
			x = -x;
			y = -y;
		}
		return new Repere3D(new Point3D(x, y, 0), turned(reverse ? 180 : 0));
	}

	/** Frame of a transducer on the specimen: at its index offset, turned by its orientation (and 90° when scanning across). */
	public static Repere3D computeTransducerPositionningReference(PieceParametrique piece, Transducer transducer, TransducerPositionning positionning,
			EnumOrientation orientation) {
		double offset = positionning == null ? 0 : positionning.getOffset();
		double angle = (positionning == null ? 0 : positionning.getOrientation()) + (orientation == EnumOrientation.ACROSS ? 90 : 0);
		return new Repere3D(new Point3D(0, offset, 0), turned(angle));
	}

	/** Inverse of the transform placing the transducer's beam on the specimen. */
	public static Transformation3D computeBeamTransformInv(Transducer transducer, Geometrie geometrie) {
		TransducerPositionning p = transducer == null ? null : transducer.getTransducerPositionning();
		return Transformation3D.repereInv(computeTransducerPositionningReference(null, transducer, p, EnumOrientation.ALONG));
	}

	/** Frame of the transducer at a scan and index position of the inspection. */
	public static Repere3D computeTransducerOriginReference(PieceParametrique piece, Codeur codeur, SpecimenReference specimenReference, GroupReference groupReference,
			MotionTrajectory trajectory, TransducerReference transducerReference, List<Transducer> transducers, EnumInspectionFace inspectionFace, double scanPosition,
			double indexPosition, double skew) {
		Repere3D specimen = computeSpecimenOriginReference(piece, specimenReference == null ? EnumOrigin.SPECIMEN_CENTER : specimenReference.getOrigin());
		double scan = scanPosition + computeOffset(transducers, groupReference == null ? 0 : groupReference.getScanOffset(), transducerReference == null ? 0 : transducerReference.getScanOffset());
		double index = indexPosition + computeOffset(transducers, groupReference == null ? 0 : groupReference.getIndexOffset(), transducerReference == null ? 0 : transducerReference.getIndexOffset());
		boolean across = trajectory != null && trajectory.getOrientation() == EnumOrientation.ACROSS;
		double x = across ? index : scan, y = across ? scan : index;
		Point3D o = specimen.getOrigine().add(specimen.getDx().mult(x)).add(specimen.getDy().mult(y));
		double angle = (transducerReference == null ? 0 : transducerReference.getOrientation()) + skew + (across ? 90 : 0);
		return new Repere3D(o, turned(angle));
	}

	/** Offset of a transducer of the group: the group's plus its own. */
	public static double computeOffset(Impact impact, double groupOffset, double transducerOffset) {
		return groupOffset + transducerOffset;
	}

	public static double computeOffset(List<Transducer> transducers, double groupOffset, double transducerOffset) {
		return groupOffset + transducerOffset;
	}

	private static TransducerReference find(List<? extends TransducerReference> references, Transducer transducer) {
		if (references != null && transducer != null)
			for (TransducerReference r : references)
				if (r.getTransducerID() != null && r.getTransducerID().equals(transducer.getTransducerID()))
					return r;
		return null;
	}

	/** Reference (offsets, orientation) of the transducer in the motion settings, null without. */
	public static TransducerReference findTransducerReference(Motion motion, Transducer transducer) {
		if (motion == null || motion.getReferences() == null || motion.getReferences().getMapTransducerReference() == null)
			return null;
		return find(motion.getReferences().getMapTransducerReference().getTransducerReference(), transducer);
	}

	public static TransducerReference findTransducerReference(Impact impact, Transducer transducer) {
		return impact == null || impact.getReglage() == null ? null : findTransducerReference(impact.getReglage().getMotion(), transducer);
	}

	private static AnalysisOffset analysisOffset(Impact impact) {
		try {
			return impact.getApplication().getFamilleApp().getLayoutAcquisition().getAnalysisOffset();
		} catch (NullPointerException e) {
			return null;
		}
	}

	private static TransducerReference analysisReference(Impact impact, int salvoId) {
		AnalysisOffset offset = analysisOffset(impact);
		if (offset == null || offset.getMapTransducerReference() == null)
			return null;
		Rafale rafale = impact.getCalibration().getRafales().getRafale().get(salvoId);
		return find(offset.getMapTransducerReference().getTransducerReference(), rafale.getTransducerEmission());
	}

	/** Scan offset the analysis adds to the salvo (group and transducer). */
	public static double computeAnalysisScanOffset(Impact impact, int salvoId) {
		AnalysisOffset offset = analysisOffset(impact);
		TransducerReference r = analysisReference(impact, salvoId);
		return (offset == null || offset.getGroupReference() == null ? 0 : offset.getGroupReference().getScanOffset()) + (r == null ? 0 : r.getScanOffset());
	}

	/** Index offset the analysis adds to the salvo (group and transducer). */
	public static double computeAnalysisIndexOffset(Impact impact, int salvoId) {
		AnalysisOffset offset = analysisOffset(impact);
		TransducerReference r = analysisReference(impact, salvoId);
		return (offset == null || offset.getGroupReference() == null ? 0 : offset.getGroupReference().getIndexOffset()) + (r == null ? 0 : r.getIndexOffset());
	}

	private static double start(TrajectoryAxis axis) {
		if (axis instanceof TrajectoryEncodedAxis)
			return ((TrajectoryEncodedAxis) axis).getStart();
		if (axis instanceof TrajectoryIncrementAxis)
			return ((TrajectoryIncrementAxis) axis).getStart();
		return 0;
	}

	/** Start of the scanning axis (0 for a time axis). */
	public static double computeScanStart(MotionTrajectory trajectory) {
		return trajectory == null ? 0 : start(trajectory.getFirstAxis());
	}

	/** Start of the index axis (0 without). */
	public static double computeIndexStart(MotionTrajectory trajectory) {
		return trajectory == null ? 0 : start(trajectory.getSecondAxis());
	}

	/** Length of an axis: |end - start|. */
	public static double computeDistance(TrajectoryEncodedAxis axis) {
		return Math.abs(axis.getEnd() - axis.getStart());
	}

	public static double computeDistance(TrajectoryIncrementAxis axis) {
		return Math.abs(axis.getEnd() - axis.getStart());
	}

	public static double computeDistance(TrajectoryTimeAxis axis) {
		return axis.getDuration();
	}

	/** An index axis going backwards (end before start). */
	public static boolean computeInverted(TrajectoryIncrementAxis axis) {
		return axis != null && axis.getEnd() < axis.getStart();
	}
}
