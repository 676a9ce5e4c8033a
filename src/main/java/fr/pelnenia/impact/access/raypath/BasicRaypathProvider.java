package fr.pelnenia.impact.access.raypath;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.position.extractor.IPositionExtractor;
import fr.pelnenia.impact.uimodel.CalibrationBalayage;
import fr.pelnenia.impact.uimodel.CalibrationPE;
import fr.pelnenia.impact.uimodel.EnumOrientation;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Patchwork;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.TransducerPositionning;
import fr.pelnenia.impact.util.INativeTrajet;
import fr.pelnenia.impact.util.ImpactTools;
import fr.m2m.capture.collection.list.IntList;

/**
 * Ray paths of a scanning (phased-array) salvo: the focal-law ray paths the UT engine computed for
 * the salvo (its scan's ray paths), given in the transducer frame.
 * Also the base of the other providers. Transducer frame of a frame: its origin is at the
 * positions of the first and second axes (plus the transducer offset on the index axis),
 * axes along the scanning direction (ALONG: X along the first axis; ACROSS: X along the second
 * one) turned by the transducer orientation plus the skew angle about the vertical, Z going
 * down into the specimen. Local ray paths: points of 4 doubles (x, y, z, time µs); when the
 * salvo has no engine ray paths, each shot gets a straight ray down the transducer's Z axis,
 * 100 mm long, at the specimen's longitudinal speed.
 */
public class BasicRaypathProvider implements IRaypathProvider {

	static final double DEFAULT_LENGTH = 100.0;

	protected final Impact impact;
	protected final Rafale rafale;
	protected final Transducer transducer;
	protected final TransducerPositionning transducerPositionning;
	protected final EnumOrientation orientation;
	private final IPositionExtractorProvider positionExtractorProvider;
	private final PieceParametrique initialSpecimen;
	private final INode<PieceParametrique> specimenNode;
	private IPositionExtractor[] extractors;

	public BasicRaypathProvider(Impact impact, Rafale rafale, TransducerPositionning transducerPositionning, EnumOrientation orientation,
			IPositionExtractorProvider positionExtractorProvider) {
		this(impact, rafale, rafale.getTransducerEmission(), transducerPositionning, orientation, positionExtractorProvider);
	}

	protected BasicRaypathProvider(Impact impact, Rafale rafale, Transducer transducer, TransducerPositionning transducerPositionning,
			EnumOrientation orientation, IPositionExtractorProvider positionExtractorProvider) {
		this.impact = impact;
		this.rafale = rafale;
		this.transducer = transducer;
		this.transducerPositionning = transducerPositionning;
		this.orientation = orientation;
		this.positionExtractorProvider = positionExtractorProvider;
		this.initialSpecimen = impact.getPrepVerif() != null && impact.getPrepVerif().getPiece() instanceof PieceParametrique
				? (PieceParametrique) impact.getPrepVerif().getPiece() : null;
		this.specimenNode = NodeFactory.getInstance().createExternalNode(PieceParametrique.class);
		this.specimenNode.setValue(initialSpecimen);
	}

	@Override
	public void setSpecimen(PieceParametrique pieceParametrique) {
		specimenNode.setValue(pieceParametrique);
	}

	@Override
	public void resetSpecimen() {
		specimenNode.setValue(initialSpecimen);
	}

	@Override
	public PieceParametrique getSpecimen() {
		return specimenNode.getValue();
	}

	@Override
	public INode<PieceParametrique> getSpecimenNode() {
		return specimenNode;
	}

	private synchronized IPositionExtractor[] getExtractors() {
		if (extractors == null) extractors = positionExtractorProvider.buildPositionExtractors();
		return extractors;
	}

	private static double position(IPositionExtractor extractor, float timer, IntList coders) {
		Double p = extractor == null ? null : extractor.getPosition(timer, coders);
		return p == null || p.isNaN() ? 0.0 : p;
	}

	@Override
	public double[] getRepereTransducer(float offset, IntList indexes) {
		IPositionExtractor[] e = getExtractors();
		double first = position(e.length > 0 ? e[0] : null, offset, indexes);
		double second = position(e.length > 1 ? e[1] : null, offset, indexes);
		double skew = position(e.length > 2 ? e[2] : null, offset, indexes);
		double indexOffset = transducerPositionning == null ? 0 : transducerPositionning.getOffset();
		double angle = Math.toRadians(skew + (transducerPositionning == null ? 0 : transducerPositionning.getOrientation()))
				+ (orientation == EnumOrientation.ACROSS ? Math.PI / 2 : 0);
		double cos = Math.cos(angle);
		double sin = Math.sin(angle);
		return new double[] { first, second + indexOffset, 0, cos, sin, 0, -sin, cos, 0, 0, 0, 1 };
	}

	/** @return the engine ray paths of the salvo, null when there are none */
	protected INativeTrajet getNativeTrajet() {
		if (rafale.getCalibTirs() instanceof CalibrationBalayage) {
			CalibrationBalayage cb = (CalibrationBalayage) rafale.getCalibTirs();
			if (cb.getBalayage() != null && cb.getBalayage().getTrajets() instanceof INativeTrajet) return (INativeTrajet) cb.getBalayage().getTrajets();
		}
		return null;
	}

	@Override
	public INativeTrajet getNativeTrajetNominal() {
		if (rafale.getCalibTirs() instanceof CalibrationBalayage) {
			CalibrationBalayage cb = (CalibrationBalayage) rafale.getCalibTirs();
			if (cb.getBalayage() != null && cb.getBalayage().getTrajetsNominal() instanceof INativeTrajet)
				return (INativeTrajet) cb.getBalayage().getTrajetsNominal();
		}
		if (rafale.getCalibTirs() instanceof CalibrationPE && ((CalibrationPE) rafale.getCalibTirs()).getTrajetsNominal() instanceof INativeTrajet)
			return (INativeTrajet) ((CalibrationPE) rafale.getCalibTirs()).getTrajetsNominal();
		return getNativeTrajet();
	}

	@Override
	public double[] getRaypathLocal(int shotIndex, double[] raypathCache, boolean reflected, boolean local) {
		INativeTrajet trajet = getNativeTrajet();
		if (trajet != null && trajet.getNbTir() > 0 && shotIndex < trajet.getNbSeq() * trajet.getNbTir()) {
			int seq = shotIndex / trajet.getNbTir();
			int tir = shotIndex % trajet.getNbTir();
			return reflected ? trajet.getTrajet3D(0, seq, tir, raypathCache) : trajet.getTrajet3DDirect(0, seq, tir, raypathCache);
		}
		return straightRay(0, 0, DEFAULT_LENGTH, raypathCache);
	}

	/** @return the ray from (x, y, 0) straight down over the length, at the specimen's speed */
	protected double[] straightRay(double x, double y, double length, double[] cache) {
		double[] result = cache != null && cache.length == 8 ? cache : new double[8];
		result[0] = x;
		result[1] = y;
		result[2] = 0;
		result[3] = 0;
		result[4] = x;
		result[5] = y;
		result[6] = length;
		result[7] = length / getSpecimenSpeed();
		return result;
	}

	/** @return the longitudinal speed of the specimen in mm/µs (5.9 when unknown) */
	protected double getSpecimenSpeed() {
		PieceParametrique piece = getSpecimen();
		double speed = piece == null || piece.getMateriau() == null ? 0 : piece.getMateriau().getVitesseOndeL() / 1000.0;
		return speed > 0 ? speed : 5.9;
	}

	@Override
	public Patchwork getPatchwork() {
		return rafale.getCalibTirs() instanceof CalibrationBalayage && ((CalibrationBalayage) rafale.getCalibTirs()).getBalayage() != null
				? ((CalibrationBalayage) rafale.getCalibTirs()).getBalayage().getPatchwork() : null;
	}

	@Override
	public int getInputSegment() {
		INativeTrajet trajet = getNativeTrajet();
		return trajet == null ? 0 : trajet.getSpecimenInputIndex();
	}

	@Override
	public int getShotCount(boolean reflected) {
		INativeTrajet trajet = getNativeTrajet();
		return trajet != null ? trajet.getNbSeq() * trajet.getNbTir() : Math.max(1, ImpactTools.computeNbTirs(rafale));
	}

	/** The position extractors are built again on the next frame (offsets may have changed). */
	@Override
	public synchronized void update() {
		extractors = null;
	}
}
