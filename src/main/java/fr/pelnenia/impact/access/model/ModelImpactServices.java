/*
 * Answers the review engine's UT-model questions for one salvo. It reads the inspection model on
 * each call and passes the scan's engine objects, when present, to the engine service. The grid
 * positions are kept in fields: the constructor runs update(), which turns each trajectory axis
 * into a start, step and count triple. The position, step and count getters read that triple, so
 * update() must run again after the trajectory changes. Focal-law queries go through getReglages()
 * and ray queries through getNativeTrajets(). Both are looked up anew from the salvo's calibration
 * on every call. Several answers are constant: one salvo, one shot group, millimetre units and
 * zero channel offsets.
 */
package fr.pelnenia.impact.access.model;

import fr.pelnenia.impact.access.CaptureTransducerUtil;
import fr.pelnenia.impact.access.util.ServiceCivaImpact;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.BalayageCompound;
import fr.pelnenia.impact.uimodel.BalayageSectoriel;
import fr.pelnenia.impact.uimodel.CalibrationBalayage;
import fr.pelnenia.impact.uimodel.CalibrationPE;
import fr.pelnenia.impact.uimodel.DecMultiLineaire;
import fr.pelnenia.impact.uimodel.EnumOrientation;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.MotionTrajectory;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.TrajectoryAxis;
import fr.pelnenia.impact.uimodel.TrajectoryEncodedAxis;
import fr.pelnenia.impact.uimodel.TrajectoryIncrementAxis;
import fr.pelnenia.impact.uimodel.TrajectoryTimeAxis;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.util.INativeTrajet;
import fr.pelnenia.impact.util.ImpactTools;

/**
 * The UT model of one salvo of a recorded inspection, read from the inspection's settings and
 * from the engine objects its scan keeps (focal-law settings, ray paths, profile) through the
 * engine services. Without focal-law settings, a salvo has the sequences and shots of its scan and
 * a single channel with zero delay. Without ray paths, each shot gets a straight ray down the
 * transducer axis (100 mm at the specimen's longitudinal speed). The scanning and increment
 * positions are those of the motion trajectory (start + index * step; a time axis counts its
 * steps from 0). A snapshot has one scanning and one increment position.
 */
public class ModelImpactServices implements IModelImpactServices {

	/**
	 * Unit code reported by both getBalayageUnite and getIncrementUnite. The interface documents 8
	 * as millimetres.
	 */
	private static final int UNIT_MILLIMETRE = 8;
	/**
	 * Length in mm of the straight fallback ray in getTrajet3D.
	 */
	private static final double DEFAULT_LENGTH = 100.0;

	private final Impact impact;
	private final ServiceCivaImpact serviceCiva;
	private final int salvoId;
	private final boolean snapshot;
	/**
	 * Selects the engine's local paths, which include wall reflections, over the direct paths
	 * stored in the ray-path object.
	 */
	private final boolean reflected;
	/**
	 * Created on the first request and then kept, so changes a caller makes to the returned array
	 * persist.
	 */
	private double[] cartesianControlOffsets;
	private double[] cylindricalControlOffsets;
	/**
	 * Each holds {start, step, count} as built by axis(). update() replaces the whole array.
	 */
	private double[] scanningAxis;
	private double[] incrementAxis;
	/**
	 * Set by releaseResources and read by isValid.
	 */
	private boolean released;

	/**
	 * @param snapshot the recording is a single frame
	 * @param reflected ray paths follow the reflections on the specimen walls
	 */
	ModelImpactServices(Impact impact, ServiceCivaImpact serviceCiva, int salvoId, boolean snapshot, boolean reflected) {
		this.impact = impact;
		this.serviceCiva = serviceCiva;
		this.salvoId = salvoId;
		this.snapshot = snapshot;
		this.reflected = reflected;
		// Builds the axis triples before any position getter can read them.
		update();
	}

	/** Reads the positions of the scanning grid again (after a change of the trajectory or offsets). */
	public void update() {
		MotionTrajectory trajectory = impact.getReglage() == null || impact.getReglage().getMotion() == null ? null : impact.getReglage().getMotion().getTrajectory();
		// A snapshot or a missing trajectory gives axis(null): start 0, step 1, count 1, which is
		// a single position.
		scanningAxis = axis(snapshot || trajectory == null ? null : trajectory.getFirstAxis());
		incrementAxis = axis(snapshot || trajectory == null ? null : trajectory.getSecondAxis());
	}

	/** @return start, step, count of an axis of the trajectory */
	private static double[] axis(TrajectoryAxis axis) {
		// These defaults apply to a null axis or an unlisted axis kind: start 0, end 0 and step 1
		// give count 1.
		double start = 0, end = 0, step = 1;
		if (axis instanceof TrajectoryEncodedAxis) {
			start = ((TrajectoryEncodedAxis) axis).getStart();
			end = ((TrajectoryEncodedAxis) axis).getEnd();
			step = ((TrajectoryEncodedAxis) axis).getStep();
		} else if (axis instanceof TrajectoryIncrementAxis) {
			start = ((TrajectoryIncrementAxis) axis).getStart();
			end = ((TrajectoryIncrementAxis) axis).getEnd();
			step = ((TrajectoryIncrementAxis) axis).getStep();
		} else if (axis instanceof TrajectoryTimeAxis) {
			// A time axis has no start, so it runs from 0 to its duration with one position per
			// step.
			end = ((TrajectoryTimeAxis) axis).getDuration();
			step = ((TrajectoryTimeAxis) axis).getStep();
		}
		// The step takes the sign of end - start. Start 5, end 0, step 0.5 gives step -0.5 and
		// floor(10 + 1e-9) + 1 = 11 positions. The 1e-9 absorbs rounding in the quotient.
		step = Math.abs(step) > 0 ? Math.abs(step) : 1;
		if (end < start) step = -step;
		return new double[] { start, step, Math.floor(Math.abs(end - start) / Math.abs(step) + 1e-9) + 1 };
	}

	Rafale getRafale() {
		// Looked up on each call. salvoId must be within the salvo list, else List.get throws.
		return impact.getCalibration().getRafales().getRafale().get(salvoId);
	}

	Impact getImpact() {
		return impact;
	}

	private Balayage getBalayageModel() {
		Rafale rafale = getRafale();
		// Only a scan calibration carries a scan. Any other calibration kind gives null, which
		// brings in the fallbacks of the methods below.
		return rafale.getCalibTirs() instanceof CalibrationBalayage ? ((CalibrationBalayage) rafale.getCalibTirs()).getBalayage() : null;
	}

	private Object getReglages() {
		Balayage b = getBalayageModel();
		return b == null ? null : b.getReglages();
	}

	private INativeTrajet getNativeTrajets() {
		Balayage b = getBalayageModel();
		// The scan's ray paths come first, then a pulse-echo calibration's nominal paths.
		// Otherwise the result is null, which selects the straight-ray fallback.
		if (b != null && b.getTrajets() instanceof INativeTrajet) return (INativeTrajet) b.getTrajets();
		Rafale rafale = getRafale();
		if (rafale.getCalibTirs() instanceof CalibrationPE && ((CalibrationPE) rafale.getCalibTirs()).getTrajetsNominal() instanceof INativeTrajet)
			return (INativeTrajet) ((CalibrationPE) rafale.getCalibTirs()).getTrajetsNominal();
		return null;
	}

	private Transducer getTransducer() {
		return getRafale().getTransducerEmission();
	}

	@Override
	public PieceParametrique getPieceParametrique() {
		// Unchecked cast: the preparation's specimen must be a PieceParametrique, or this throws
		// ClassCastException.
		return (PieceParametrique) impact.getPrepVerif().getPiece();
	}

	@Override
	public double[] getTrajet3D(int inc_index, int bal_index, int seq_index, int tir_index, int ondeMode) {
		return getTrajet3D(inc_index, bal_index, seq_index, tir_index, ondeMode, null);
	}

	@Override
	public double[] getTrajet3D(int inc_index, int bal_index, int seq_index, int tir_index, int ondeMode, double[] trajCache) {
		INativeTrajet trajets = getNativeTrajets();
		if (trajets != null)
			return reflected ? serviceCiva.getTrajetLocal(trajets, seq_index, tir_index, ondeMode, trajCache) : trajets.getTrajet3DDirect(0, seq_index, tir_index, trajCache);
		// A trajCache of exactly 8 values is overwritten and returned. Any other cache is ignored
		// and a new array is returned.
		double[] result = trajCache != null && trajCache.length == 8 ? trajCache : new double[8];
		// m/s divided by 1000 gives mm/µs, matching lengths in mm and times in µs. When the
		// material gives no positive speed, 5.9 mm/µs is used.
		double speed = getVitessePieceOndeL() > 0 ? getVitessePieceOndeL() / 1000.0 : 5.9;
		// Only the last two entries are non-zero: the length and its travel time. 100 mm at 5900
		// m/s gives 100 / 5.9 ≈ 16.95 µs.
		double[] ray = { 0, 0, 0, 0, 0, 0, DEFAULT_LENGTH, DEFAULT_LENGTH / speed };
		System.arraycopy(ray, 0, result, 0, 8);
		return result;
	}

	@Override
	public int getNbSequences() {
		return getNbSequences(0);
	}

	@Override
	public int getNbSequences(int ind_raf) {
		// Without focal-law settings, the count comes from the salvo model, at least 1, and
		// ind_raf has no effect.
		return getReglages() != null ? serviceCiva.getNbSequences(getReglages(), ind_raf) : Math.max(1, ImpactTools.getSequenceCount(getRafale()));
	}

	@Override
	public int getNbTirsE(int seq_index) {
		return getNbTirsE(0, seq_index);
	}

	@Override
	public int getNbTirsE(int ind_raf, int ind_seq) {
		// Uses the same fallback as getNbSequences, with the salvo's shot count, which is the same
		// for every sequence.
		return getReglages() != null ? serviceCiva.getNbTirsE(getReglages(), ind_raf, ind_seq) : Math.max(1, ImpactTools.getShotCount(getRafale()));
	}

	@Override
	public int getNbTirsR(int seq_index, int tirE) {
		return getNbTirsR(0, seq_index, tirE);
	}

	@Override
	public int getNbTirsR(int ind_raf, int ind_seq, int ind_tirE) {
		return serviceCiva.getNbTirsR(getReglages(), ind_raf, ind_seq, ind_tirE);
	}

	/** Sector scans: the start angle plus the shot's angular steps; 0 otherwise. */
	@Override
	public double getAngle(int tir_index) {
		Balayage b = getBalayageModel();
		// A sector scan with start 40 and angular step 1 puts shot 5 at 45 degrees. A compound
		// scan uses its resolution as the step.
		if (b instanceof BalayageSectoriel) return ((BalayageSectoriel) b).getAngleDebut() + tir_index * ((BalayageSectoriel) b).getPasAngulaire();
		if (b instanceof BalayageCompound) return ((BalayageCompound) b).getAngleDebut() + tir_index * ((BalayageCompound) b).getResolution();
		return 0;
	}

	@Override
	public double getBalayage(int numInc, int numBal) {
		// Every increment line has the same scanning positions. With start 10 and step 2, scanning
		// index 3 is at 16.
		return scanningAxis[0] + numBal * scanningAxis[1];
	}

	@Override
	public int getBalayageUnite() {
		return UNIT_MILLIMETRE;
	}

	/** The same array is given on every call (zeros until a caller changes it). */
	@Override
	public double[] getCartesianControlOffsets() {
		if (cartesianControlOffsets == null) cartesianControlOffsets = new double[3];
		return cartesianControlOffsets;
	}

	@Override
	public int getChoixSautLigne() {
		return 0;
	}

	@Override
	public double[] getCylindricalControlOffsets() {
		// Like the Cartesian offsets, a single array of three zeros is created once and shared by
		// all callers.
		if (cylindricalControlOffsets == null) cylindricalControlOffsets = new double[3];
		return cylindricalControlOffsets;
	}

	@Override
	public double[] getDecalagePseudoTrad(int seq_index) {
		// A new zero array on each call, so getRepereControlePseudoCapteur keeps the transducer
		// origin.
		return new double[3];
	}

	@Override
	public double[] getDecalageVoie(int seq_index, int voie_index) {
		return new double[3];
	}

	/** Skewed salvos are oblique; otherwise along the scanning axis parallel, across it orthogonal. */
	@Override
	public ETypePlanControleImpact getETypePlanControle() {
		// A skewed salvo is Oblique whatever the orientation of the salvos.
		if (ImpactTools.isBalayageSkewed(getRafale())) return ETypePlanControleImpact.Oblique;
		return impact.getCalibration().getRafales().getOrientation() == EnumOrientation.ACROSS ? ETypePlanControleImpact.Orthogonal
				: ETypePlanControleImpact.Parallel;
	}

	@Override
	public double getFrequenceCentrale() {
		Transducer t = getTransducer();
		// Gives 0 when the transmitting transducer or its probe is missing.
		// getLongueurOndeDansCouplant then returns 0.
		return t == null || t.getSonde() == null ? 0 : t.getSonde().getFreqCentrale();
	}

	@Override
	public double getIncrement(int numInc) {
		return incrementAxis[0] + numInc * incrementAxis[1];
	}

	@Override
	public int getIncrementUnite() {
		return UNIT_MILLIMETRE;
	}

	@Override
	public float[] getListAmplitudesReception(int ind_raf, int ind_seq, int ind_tirE, int ind_tirR) {
		if (getReglages() == null) {
			// Without settings, every reception channel gets a weight of 1, one per listed
			// channel.
			float[] ones = new float[getListVoiesReceptions(ind_raf, ind_seq).length];
			java.util.Arrays.fill(ones, 1f);
			return ones;
		}
		return serviceCiva.getListAmplitudesReception(getReglages(), ind_raf, ind_seq, ind_tirE, ind_tirR);
	}

	@Override
	public float[] getListRetardsEmission(int ind_raf, int ind_seq, int ind_tirE) {
		return serviceCiva.getListRetardsEmission(getReglages(), ind_raf, ind_seq, ind_tirE);
	}

	@Override
	public float[] getListRetardsReception(int ind_raf, int ind_seq, int ind_tirE, int ind_tirR) {
		return serviceCiva.getListRetardsReception(getReglages(), ind_raf, ind_seq, ind_tirE, ind_tirR);
	}

	/** The delays the device applied: the reception delays of the settings. */
	@Override
	public float[] getListRetardsReceptionAcquisition(int ind_raf, int ind_seq, int ind_tirE, int ind_tirR) {
		return getListRetardsReception(ind_raf, ind_seq, ind_tirE, ind_tirR);
	}

	@Override
	public int[] getListVoiesEmissions(int ind_raf, int ind_seq) {
		return serviceCiva.getListVoiesEmissions(getReglages(), ind_raf, ind_seq);
	}

	@Override
	public int[] getListVoiesReceptions(int ind_raf, int ind_seq) {
		return serviceCiva.getListVoiesReceptions(getReglages(), ind_raf, ind_seq);
	}

	/** Wedge speed (m/s) over the centre frequency (MHz), in mm. */
	@Override
	public double getLongueurOndeDansCouplant() {
		double f = getFrequenceCentrale();
		// m/s divided by 1000 gives mm/µs, and mm/µs over MHz gives mm. A wedge at 2330 m/s with 5
		// MHz gives 2.33 / 5 = 0.466 mm. A frequency of 0 gives 0 instead of a division by zero.
		return f > 0 ? getVitesseSabotOndeL() / 1000.0 / f : 0;
	}

	@Override
	public int getNbBalayages(int ligne_index) {
		// The count is stored as a double in the triple and truncated here. Every line has the
		// same count.
		return (int) scanningAxis[2];
	}

	@Override
	public int getNbElementsTraducteur() {
		return CaptureTransducerUtil.getElementCount(impact, salvoId);
	}

	@Override
	public int getNbGroupesTirs() {
		return 1;
	}

	@Override
	public int getNbLignes() {
		// The lines come from the second axis. A snapshot or a missing second axis gives 1.
		return (int) incrementAxis[2];
	}

	@Override
	public int getNbPointsFocalisationDiffPoints() {
		return 0;
	}

	@Override
	public int getNbRafales() {
		return 1;
	}

	@Override
	public int getNbVoies(int seq_index) {
		// The channel count is the length of the reception channel list for salvo index 0.
		return getListVoiesReceptions(0, seq_index).length;
	}

	@Override
	public int getNumeroSegmentDansPiece() {
		INativeTrajet trajets = getNativeTrajets();
		// Gives 0 without ray paths. isNumeroSegmentDansPieceOK reports whether paths exist.
		return trajets == null ? 0 : serviceCiva.getNumeroSegmentDansPiece(trajets);
	}

	@Override
	public int getOrientationPlanReconstruction() {
		// ACROSS gives 1 and any other orientation gives 0. This matches the Orthogonal answer of
		// getETypePlanControle when the salvo is not skewed.
		return impact.getCalibration().getRafales().getOrientation() == EnumOrientation.ACROSS ? 1 : 0;
	}

	@Override
	public double getPasBalayage() {
		return scanningAxis[1];
	}

	@Override
	public double getPasIncrement() {
		return incrementAxis[1];
	}

	@Override
	public double[][] getProfilDefauts2D(double[] repere) {
		return new double[0][];
	}

	@Override
	public double[][] getProfilPiece2D(double[] repere) {
		Balayage b = getBalayageModel();
		// When there is no scan, a null profile is passed to the engine service.
		return serviceCiva.getProfil2D(b == null ? null : b.getProfil(), 0);
	}

	/** Transducer frame at a grid position: origin at the scanning and increment positions, axes of the specimen. */
	@Override
	public double[] getRepereControleCapteur(int numLig, int numRaf) {
		// Twelve values: the origin (scanning position, increment position, 0) followed by three
		// unit axis vectors that form the identity.
		return new double[] { getBalayage(numLig, numRaf), getIncrement(numLig), 0, 1, 0, 0, 0, 1, 0, 0, 0, 1 };
	}

	@Override
	public double[] getRepereControlePseudoCapteur(int numLig, int numRaf, int num_seq) {
		double[] repere = getRepereControleCapteur(numLig, numRaf);
		double[] offset = getDecalagePseudoTrad(num_seq);
		// Only the origin, the first three values, is shifted; the axis vectors are kept.
		for (int i = 0; i < 3; i++) repere[i] += offset[i];
		return repere;
	}

	@Override
	public double getRetardEmission(int num_seq, int num_tir, int num_voie) {
		return serviceCiva.getRetardEmission(getReglages(), num_seq, num_tir, num_voie);
	}

	@Override
	public double getRetardReception(int num_seq, int num_tir, int num_voie) {
		return serviceCiva.getRetardReception(getReglages(), num_seq, num_tir, num_voie);
	}

	/** The scan's wave type mask (which depends on the display settings), 0 when there is no scan. */
	@Override
	public int getTypeOndes() {
		Balayage b = getBalayageModel();
		return b == null ? 0 : serviceCiva.getTypeOnde(b);
	}

	@Override
	public int getTypePlanControle() {
		// This is the enum ordinal: Parallel 0, Orthogonal 1, Oblique 2. Reordering the enum
		// changes these values.
		return getETypePlanControle().ordinal();
	}

	@Override
	public int getTypeSensOrientation() {
		return 0;
	}

	@Override
	public double getVitessePieceOndeL() {
		PieceParametrique piece = getPieceParametrique();
		// Gives 0 when the specimen or its material is missing. getTrajet3D then uses its default
		// speed.
		return piece == null || piece.getMateriau() == null ? 0 : piece.getMateriau().getVitesseOndeL();
	}

	@Override
	public double getVitessePieceOndeT() {
		PieceParametrique piece = getPieceParametrique();
		return piece == null || piece.getMateriau() == null ? 0 : piece.getMateriau().getVitesseOndeT();
	}

	@Override
	public double getVitesseSabotOndeL() {
		Transducer t = getTransducer();
		return t == null || t.getSabot() == null || t.getSabot().getGeometrieSabot() == null ? 0 : t.getSabot().getGeometrieSabot().getVitesse();
	}

	@Override
	public boolean hasAngle() {
		Balayage b = getBalayageModel();
		return b instanceof BalayageSectoriel || b instanceof BalayageCompound;
	}

	@Override
	public boolean hasTrajets() {
		return getNativeTrajets() != null;
	}

	@Override
	public boolean isATFM() {
		return ImpactTools.isBalayageATFM(getRafale());
	}

	@Override
	public boolean isDecoupageLineaire() {
		Transducer t = getTransducer();
		return t != null && t.getSonde() != null && t.getSonde().getDecoupage() instanceof DecMultiLineaire;
	}

	@Override
	public boolean isFTP() {
		return ImpactTools.isBalayageFTP(getRafale());
	}

	/** Recorded data are not from an instrumented (simulated) model. */
	@Override
	public boolean isInstrumented() {
		return false;
	}

	@Override
	public boolean isMultiElem() {
		// The transducer counts as multi-element when it has more than one element.
		return getNbElementsTraducteur() > 1;
	}

	@Override
	public boolean isNumeroSegmentDansPieceOK() {
		// Uses the same test as hasTrajets.
		return getNativeTrajets() != null;
	}

	@Override
	public boolean isTOFDModel() {
		return ImpactTools.isTOFDMode(getRafale());
	}

	/** @return false once the resources are released */
	@Override
	public boolean isValid() {
		return !released;
	}

	@Override
	public void releaseResources() {
		// Only marks the model invalid; the axis triples and offset arrays stay readable.
		released = true;
	}

	/** @return the probe centre spacing of the TOFD calibration (mm) */
	double getTofdPcs() {
		// Read from the calibration of the whole inspection, not from the salvo.
		return impact.getCalibration().getPcs();
	}
}
