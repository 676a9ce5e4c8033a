package fr.pelnenia.impact.util;

import fr.m2m.capture.collection.list.IntList;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.position.FixedPositionAccessor;
import fr.pelnenia.impact.core.position.IAxisPositionAccessor;
import fr.pelnenia.impact.core.position.RegularAxisPositionAccessor;
import fr.pelnenia.impact.core.position.extractor.FixedPositionExtractor;
import fr.pelnenia.impact.core.position.extractor.IPositionExtractor;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.ATFM;
import fr.pelnenia.impact.uimodel.Application;
import fr.pelnenia.impact.uimodel.ScanAScan;
import fr.pelnenia.impact.uimodel.Scan3D;
import fr.pelnenia.impact.uimodel.CylindreExterne;
import fr.pelnenia.impact.uimodel.EnumInspectionFace;
import fr.pelnenia.impact.uimodel.EnumOrientation;
import fr.pelnenia.impact.uimodel.TrajectoryIncrementAxis;
import fr.pelnenia.impact.uimodel.RollScanCoder;
import fr.pelnenia.impact.uimodel.TrajectoryTimeAxis;
import fr.pelnenia.impact.uimodel.TransducerReference;
import fr.pelnenia.impact.uimodel.AxeCodeur;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.BalayageCompound;
import fr.pelnenia.impact.uimodel.BalayageElectronique;
import fr.pelnenia.impact.uimodel.BalayageImportCivaLaws;
import fr.pelnenia.impact.uimodel.BalayageSectoriel;
import fr.pelnenia.impact.uimodel.BeamCharacteristics;
import fr.pelnenia.impact.uimodel.BrasSinus;
import fr.pelnenia.impact.uimodel.Calibration;
import fr.pelnenia.impact.uimodel.CalibrationBalayage;
import fr.pelnenia.impact.uimodel.CalibrationTirs;
import fr.pelnenia.impact.uimodel.CalibrationTofdConv;
import fr.pelnenia.impact.uimodel.Codeur;
import fr.pelnenia.impact.uimodel.CodeurMeca;
import fr.pelnenia.impact.uimodel.ConfigSondePitchCatch;
import fr.pelnenia.impact.uimodel.ConfigSondeTOFD;
import fr.pelnenia.impact.uimodel.ConfigSondeTRL;
import fr.pelnenia.impact.uimodel.ConfigurationSonde;
import fr.pelnenia.impact.uimodel.DateTimeInfo;
import fr.pelnenia.impact.uimodel.DecMono;
import fr.pelnenia.impact.uimodel.DecMonoCirculaire;
import fr.pelnenia.impact.uimodel.DecMonoRectangle;
import fr.pelnenia.impact.uimodel.DecMulti;
import fr.pelnenia.impact.uimodel.DecMultiLineaire;
import fr.pelnenia.impact.uimodel.DecMultiMatriciel;
import fr.pelnenia.impact.uimodel.Decoupage;
import fr.pelnenia.impact.uimodel.Desorientation;
import fr.pelnenia.impact.uimodel.EnumChannelNumber;
import fr.pelnenia.impact.uimodel.EnumCompressionMode;
import fr.pelnenia.impact.uimodel.EnumConnector;
import fr.pelnenia.impact.uimodel.EnumDbDropThreshold;
import fr.pelnenia.impact.uimodel.EnumFTPMode;
import fr.pelnenia.impact.uimodel.EnumReflexionDisplay;
import fr.pelnenia.impact.uimodel.EnumScanType;
import fr.pelnenia.impact.uimodel.EnumTypeOnde;
import fr.pelnenia.impact.uimodel.EnumTypeTrajectory;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.uimodel.FtpInfo;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.EnumThresholdType;
import fr.pelnenia.impact.uimodel.Threshold;
import fr.pelnenia.impact.uimodel.SoundpathRange;
import fr.pelnenia.impact.uimodel.EnumModeDetection;
import fr.pelnenia.impact.uimodel.EnumNumberingDual;
import fr.pelnenia.impact.uimodel.EnumTofdStraighteningType;
import fr.pelnenia.impact.uimodel.TofdStraightening;
import fr.pelnenia.impact.uimodel.TofdTools;
import fr.pelnenia.impact.uimodel.TofdToolsMap;
import fr.pelnenia.impact.uimodel.LayoutAcquisition;
import fr.pelnenia.impact.uimodel.JobRecording;
import fr.pelnenia.impact.uimodel.Materiau;
import fr.pelnenia.impact.uimodel.MotionTrajectory;
import fr.pelnenia.impact.uimodel.Nozzle;
import fr.pelnenia.impact.uimodel.NozzleCoder;
import fr.pelnenia.impact.uimodel.OneAxisCoder;
import fr.pelnenia.impact.uimodel.Piece;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.SabotIncline;
import fr.pelnenia.impact.uimodel.Scan;
import fr.pelnenia.impact.uimodel.ScanLimitations;
import fr.pelnenia.impact.uimodel.ScanTransform;
import fr.pelnenia.impact.uimodel.SectorialSweep;
import fr.pelnenia.impact.uimodel.StandardAperture;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.WedgeTRL;
import fr.pelnenia.impact.uimodel.TransducerPositionning;
import fr.pelnenia.impact.uimodel.TrajectoryAxis;
import fr.pelnenia.impact.uimodel.TrajectoryEncodedAxis;
import fr.pelnenia.impact.uimodel.TwoAxisCoder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeSet;

/**
 * Rules over the data model that the screens rest on: kind of scan (balayage) of a salvo and its
 * sequence/shot counts, kind of transducer and dicing, wave types and speeds, gate ids (including
 * the delta gates between two gates), connectors, compression and dates.
 */
public final class ImpactTools {

	/** Gate ids from this value on are delta gates: DELTA_GATE_BASE + first * 8 + second. */
	public static final int DELTA_GATE_BASE = 100;
	private static final int DELTA_GATE_FACTOR = 8;
	/** Id of the synchronisation gate. */
	public static final int SYNCHRO_GATE_ID = 31;

	private ImpactTools() {
	}

	// ------------------------------------------------------------ scans (balayages) of a salvo

	/** The scan of the salvo (its shot calibration when it is a scan calibration), else null. */
	public static Balayage getBalayage(Rafale rafale) {
		CalibrationTirs calibTirs = rafale == null ? null : rafale.getCalibTirs();
		return calibTirs instanceof CalibrationBalayage ? ((CalibrationBalayage) calibTirs).getBalayage() : null;
	}

	public static boolean isBalayageATFM(Rafale rafale) {
		return getBalayage(rafale) instanceof ATFM;
	}

	public static boolean isBalayageFTP(Rafale rafale) {
		return getBalayage(rafale) instanceof FTP;
	}

	public static boolean isBalayageImportCivaLaws(Rafale rafale) {
		return getBalayage(rafale) instanceof BalayageImportCivaLaws;
	}

	public static boolean isBalayageElectronique(Rafale rafale) {
		return getBalayage(rafale) instanceof BalayageElectronique;
	}

	public static boolean isBalayageSectoriel(Rafale rafale) {
		return getBalayage(rafale) instanceof BalayageSectoriel;
	}

	public static boolean isBalayageCompound(Rafale rafale) {
		return getBalayage(rafale) instanceof BalayageCompound;
	}

	/** Linear scan at 0 degree (L0). */
	public static boolean isBalayageL0(Rafale rafale) {
		Balayage b = getBalayage(rafale);
		return b instanceof BalayageElectronique && ((BalayageElectronique) b).getAngle() == 0;
	}

	/** Linear scan at an angle. */
	public static boolean isBalayageLinearAngled(Rafale rafale) {
		Balayage b = getBalayage(rafale);
		return b instanceof BalayageElectronique && ((BalayageElectronique) b).getAngle() != 0;
	}

	/** Salvo fired with a single transducer element (mono-element dicing, no scan). */
	public static boolean isMono(Rafale rafale) {
		return rafale != null && !(rafale.getCalibTirs() instanceof CalibrationBalayage) && !(rafale.getCalibTirs() instanceof CalibrationTofdConv)
				&& rafale.getTransducerEmission() != null && isDecoupageMonoElem(rafale.getTransducerEmission().getSonde() == null ? null : rafale.getTransducerEmission().getSonde().getDecoupage());
	}

	/** Salvo of a TOFD pair (TOFD shot calibration or TOFD probe). */
	public static boolean isTOFDMode(Rafale rafale) {
		return rafale != null && (rafale.getCalibTirs() instanceof CalibrationTofdConv || isTOFD(rafale.getTransducerEmission()));
	}

	/** Plane wave imaging: a total focusing scan fired with a sweep of plane waves. */
	public static boolean isPWI(Balayage balayage) {
		return balayage instanceof FTP && ((FTP) balayage).getEmissionSweep() instanceof SectorialSweep;
	}

	public static boolean isPWI(FTP ftp) {
		return isPWI((Balayage) ftp);
	}

	public static boolean isPWI(Rafale rafale) {
		return isPWI(getBalayage(rafale));
	}

	public static boolean isPWI(CalibrationBalayage calibrationBalayage) {
		return calibrationBalayage != null && isPWI(calibrationBalayage.getBalayage());
	}

	/** Phase coherence imaging of a total focusing scan. */
	public static boolean isPCI(Rafale rafale) {
		Balayage b = getBalayage(rafale);
		return b instanceof FTP && ((FTP) b).isPci();
	}

	/** Skew planes of the salvo (1 without skew). */
	public static int getSkewCount(Rafale rafale) {
		Balayage b = getBalayage(rafale);
		if (b instanceof BalayageSectoriel) {
			Desorientation d = ((BalayageSectoriel) b).getDesorientation();
			if (d != null && d.getNbPlan() > 1)
				return d.getNbPlan();
		}
		return 1;
	}

	public static boolean isBalayageSkewed(Rafale rafale) {
		return getSkewCount(rafale) > 1;
	}

	/** Elements fired together by a law of the scan. */
	public static int getAperture(BalayageElectronique balayage) {
		return balayage.getOuverture();
	}

	public static int getAperture(BalayageCompound balayage) {
		return balayage.getOuverture();
	}

	/** Elements of the standard aperture of a sectorial scan (0: all the elements of the probe). */
	public static int getAperture(BalayageSectoriel balayage) {
		return balayage.getAperture() instanceof StandardAperture ? ((StandardAperture) balayage.getAperture()).getElementCount() : 0;
	}

	private static int steps(double from, double to, double step) {
		if (step <= 0)
			return 1;
		return (int) Math.floor(Math.abs(to - from) / step + 1e-6) + 1;
	}

	/** Sequences (positions of the aperture) of the salvo. */
	public static int getSequenceCount(Rafale rafale) {
		Balayage b = getBalayage(rafale);
		if (b instanceof BalayageElectronique) {
			BalayageElectronique e = (BalayageElectronique) b;
			int span = e.getDernierElement() - e.getPremierElement() + 1 - e.getOuverture();
			return Math.max(1, span / Math.max(1, e.getPas()) + 1);
		}
		if (b instanceof BalayageCompound) {
			BalayageCompound c = (BalayageCompound) b;
			return Math.max(1, c.getDernierElement() - c.getPremierElement() + 1 - c.getOuverture() + 1);
		}
		if (b instanceof BalayageSectoriel)
			return getSkewCount(rafale);
		if (b instanceof BalayageImportCivaLaws)
			return Math.max(1, ((BalayageImportCivaLaws) b).getNbSequence());
		return 1;
	}

	/** Shots of each sequence of the salvo. */
	public static int getShotCount(Rafale rafale) {
		Balayage b = getBalayage(rafale);
		if (b instanceof BalayageSectoriel) {
			BalayageSectoriel s = (BalayageSectoriel) b;
			return steps(s.getAngleDebut(), s.getAngleFin(), s.getPasAngulaire());
		}
		if (b instanceof BalayageCompound) {
			BalayageCompound c = (BalayageCompound) b;
			return steps(c.getAngleDebut(), c.getAngleFin(), c.getResolution());
		}
		if (b instanceof BalayageImportCivaLaws)
			return Math.max(1, ((BalayageImportCivaLaws) b).getNbTir());
		if (b instanceof FTP)
			return computeNbShotEmission((FTP) b);
		return 1;
	}

	/** Shots of the salvo: sequences x shots per sequence. */
	public static int computeNbTirs(Rafale rafale) {
		return getSequenceCount(rafale) * getShotCount(rafale);
	}

	public static boolean hasOneShot(Rafale rafale) {
		return computeNbTirs(rafale) == 1;
	}

	/** Emissions of a total focusing scan: one per plane wave angle, else one per element of the aperture. */
	public static int computeNbShotEmission(FTP ftp) {
		if (ftp.getEmissionSweep() instanceof SectorialSweep) {
			SectorialSweep s = (SectorialSweep) ftp.getEmissionSweep();
			return steps(s.getInitialAngle(), s.getFinalAngle(), s.getAngleStep());
		}
		return Math.max(1, ftp.getAperture());
	}

	/** Wave type of the scan (longitudinal when it has none). */
	public static EnumTypeOnde getTypeOnde(Balayage balayage) {
		EnumTypeOnde t = null;
		if (balayage instanceof BalayageSectoriel)
			t = ((BalayageSectoriel) balayage).getTypeOnde();
		else if (balayage instanceof BalayageElectronique)
			t = ((BalayageElectronique) balayage).getTypeOnde();
		else if (balayage instanceof BalayageCompound)
			t = ((BalayageCompound) balayage).getTypeOnde();
		else if (balayage instanceof BalayageImportCivaLaws)
			t = ((BalayageImportCivaLaws) balayage).getTypeOnde();
		else if (balayage instanceof FTP && ((FTP) balayage).getMode() != null)
			t = ((FTP) balayage).getMode().name().charAt(0) == 'T' ? EnumTypeOnde.ONDE_T : EnumTypeOnde.ONDE_L;
		return t == null ? EnumTypeOnde.ONDE_L : t;
	}

	/** Wave type of the salvo: of its scan, else of the wedge of its emission transducer. */
	public static EnumTypeOnde getTypeOnde(Rafale rafale) {
		Balayage b = getBalayage(rafale);
		if (b != null)
			return getTypeOnde(b);
		Transducer t = rafale == null ? null : rafale.getTransducerEmission();
		if (t != null && t.getSabot() != null && t.getSabot().getGeometrieSabot() instanceof SabotIncline) {
			EnumTypeOnde w = ((SabotIncline) t.getSabot().getGeometrieSabot()).getTypeOnde();
			if (w != null)
				return w;
		}
		return EnumTypeOnde.ONDE_L;
	}

	/** Bit of a wave type among the wave types shown: 1 longitudinal, 2 transverse. */
	public static int getTypeOndeMask(EnumTypeOnde typeOnde) {
		return typeOnde == EnumTypeOnde.ONDE_T ? 2 : 1;
	}

	/** As getTypeOndeMask(typeOnde); with both true, both wave types (3). */
	public static int getTypeOndeMask(EnumTypeOnde typeOnde, boolean both) {
		return both ? 3 : getTypeOndeMask(typeOnde);
	}

	/** Wave types a scan shows: with the specimen mirrored, the reflected mode converted wave too. */
	public static int getTypeOndeMask(Balayage balayage, EnumReflexionDisplay reflexionDisplay) {
		return getTypeOndeMask(getTypeOnde(balayage), reflexionDisplay == EnumReflexionDisplay.SPECIMEN_MIRROR);
	}

	// ------------------------------------------------------------ transducers

	private static ConfigurationSonde config(Transducer t) {
		return t == null || t.getSonde() == null ? null : t.getSonde().getConfigurationSonde();
	}

	private static Decoupage decoupage(Transducer t) {
		return t == null || t.getSonde() == null ? null : t.getSonde().getDecoupage();
	}

	public static boolean isTOFD(Transducer transducer) {
		return config(transducer) instanceof ConfigSondeTOFD;
	}

	/** Dual (emitter/receiver) transducer. */
	public static boolean isTRL(Transducer transducer) {
		return config(transducer) instanceof ConfigSondeTRL;
	}

	public static boolean isPitchCatch(Transducer transducer) {
		return config(transducer) instanceof ConfigSondePitchCatch;
	}

	/** Dual array transducer numbered continuously (a dual configuration with an array dicing whose wedge's TRL does not number its reception elements independently). */
	public static boolean isDualContinuous(Transducer transducer) {
		return isTRL(transducer) && isDecMulti(transducer) && !isNumberedIndependently(transducer);
	}

	/** Whether the transducer's wedge's TRL numbers its reception elements independently (after the emission ones). */
	public static boolean isNumberedIndependently(Transducer transducer) {
		WedgeTRL trl = transducer == null || transducer.getSabot() == null || transducer.getSabot().getGeometrieSabot() == null ? null : transducer.getSabot().getGeometrieSabot().getTrl();
		return trl != null && trl.getNumberingMode() == EnumNumberingDual.INDEPENDANT;
	}

	/** Mono element transducer in pulse echo. */
	public static boolean isMonoPE(Transducer transducer) {
		return isDecoupageMonoElem(decoupage(transducer)) && !isTRL(transducer) && !isTOFD(transducer) && !isPitchCatch(transducer);
	}

	public static boolean isDecoupageMonoElem(Decoupage decoupage) {
		return decoupage instanceof DecMono;
	}

	public static boolean isDecMulti(Transducer transducer) {
		return decoupage(transducer) instanceof DecMulti;
	}

	public static boolean isDecoupageMatriciel(Transducer transducer) {
		return decoupage(transducer) instanceof DecMultiMatriciel;
	}

	public static boolean isDecoupageMultiLineaire(Transducer transducer) {
		return decoupage(transducer) instanceof DecMultiLineaire;
	}

	/** Elements of the transducer (1 for a mono element). */
	public static int computeNbElements(Transducer transducer) {
		Decoupage d = decoupage(transducer);
		if (d instanceof DecMultiLineaire)
			return ((DecMultiLineaire) d).getNbElements();
		if (d instanceof DecMultiMatriciel)
			return ((DecMultiMatriciel) d).getNbEltLongueur() * ((DecMultiMatriciel) d).getNbEltLargeur();
		return 1;
	}

	/** Phased array transducer on a phased array connector (not a conventional connector). */
	public static boolean isPA(Transducer transducer) {
		return isPA(transducer, getConnector(transducer));
	}

	public static boolean isPA(Transducer transducer, EnumConnector connector) {
		return isDecMulti(transducer) && connector != EnumConnector.UT_LEMO_CHANNELS;
	}

	/** Connector of the transducer (custom for arrays, that of its mono element otherwise). */
	public static EnumConnector getConnector(Transducer transducer) {
		Decoupage d = decoupage(transducer);
		return d instanceof DecMono && ((DecMono) d).getConnector() != null ? ((DecMono) d).getConnector() : EnumConnector.CUSTOM;
	}

	/** Transducers on the phased array connector (pa true) or on the conventional ones (false). */
	public static List<Transducer> getTransducerListSameConnector(List<Transducer> transducers, boolean pa) {
		List<Transducer> result = new ArrayList<>();
		if (transducers != null)
			for (Transducer t : transducers)
				if (isPA(t, getConnector(t)) == pa)
					result.add(t);
		return result;
	}

	private static double centerFrequency(Transducer t) {
		return t == null || t.getSonde() == null ? 0 : t.getSonde().getFreqCentrale();
	}

	/** Highest centre frequency among the transducers (0 without). */
	public static double getMaxCenterFrequency(List<Transducer> transducers, boolean pa) {
		double max = 0;
		for (Transducer t : transducers)
			max = Math.max(max, centerFrequency(t));
		return max;
	}

	/** Index in the list of the transducer of highest centre frequency (-1 without). */
	public static int getTransducerIdWithMaxCenterFrequency(List<Transducer> transducers, boolean pa) {
		int best = -1;
		for (int i = 0; i < transducers.size(); i++)
			if (best < 0 || centerFrequency(transducers.get(i)) > centerFrequency(transducers.get(best)))
				best = i;
		return best;
	}

	/** Connectors offered: the conventional ones when available, the phased array one with PA channels, custom on a desktop. */
	public static List<EnumConnector> getAvailableConnectors(boolean convAvailable, int paChannelCount, boolean desktop) {
		List<EnumConnector> result = new ArrayList<>();
		if (paChannelCount > 0)
			result.add(EnumConnector.PANTHER_LEMO_CHANNELS);
		if (convAvailable)
			result.add(EnumConnector.UT_LEMO_CHANNELS);
		if (desktop)
			result.add(EnumConnector.CUSTOM);
		return result;
	}

	/** Channel of the device behind a conventional channel of the front panel (0-based). */
	public static int getPhysicalChannelId(EnumChannelNumber channel) {
		switch (channel) {
			case CHANNEL_1:
				return 0;
			case CHANNEL_2:
				return 1;
			case CHANNEL_125:
				return 124;
			case CHANNEL_126:
				return 125;
			default:
				throw new IllegalArgumentException(String.valueOf(channel));
		}
	}

	/** Positioning of the transducer in the calibration (by transducer id), else the transducer's own. */
	public static TransducerPositionning findTransducerPositionning(Calibration calibration, Transducer transducer) {
		if (calibration != null && calibration.getRafales() != null && calibration.getRafales().getMapTransducerPositionning() != null && transducer != null) {
			for (TransducerPositionning p : calibration.getRafales().getMapTransducerPositionning().getTransducerPositionning())
				if (p.getTransducerID() != null && p.getTransducerID().equals(transducer.getTransducerID()))
					return p;
		}
		return transducer == null ? null : transducer.getTransducerPositionning();
	}

	/** Reference amplitude of a salvo: the amplitude, in percent of full screen, its gain calibration aims at. */
	public static float computeAmpRef(Rafale rafale) {
		return 80f;
	}

	/** Beam of a mono element transducer: near field length N = D^2 f / (4 c) in the specimen. */
	public static BeamCharacteristics computeBeamCharacteristicsMono(EnumDbDropThreshold threshold, Transducer transducer, PieceParametrique piece) {
		BeamCharacteristics result = new BeamCharacteristics();
		Decoupage d = decoupage(transducer);
		double size = d instanceof DecMonoCirculaire ? ((DecMonoCirculaire) d).getDiametre() : d instanceof DecMonoRectangle ? 10 : 10;
		double speed = piece == null ? 5900 : computeSpecimenSpeed(EnumTypeOnde.ONDE_L, piece);
		double f = centerFrequency(transducer) * 1e6;
		double c = speed * 1e3;
		result.setDistance(f <= 0 || c <= 0 ? 0 : size * size * f / (4 * c));
		return result;
	}

	// ------------------------------------------------------------ specimen

	/** Speed (m/s) of the wave type in the material. */
	public static double getSpecimenSpeed(Materiau materiau, EnumTypeOnde typeOnde) {
		if (materiau == null)
			return 0;
		return typeOnde == EnumTypeOnde.ONDE_T ? materiau.getVitesseOndeT() : materiau.getVitesseOndeL();
	}

	public static double computeSpecimenSpeed(EnumTypeOnde typeOnde, PieceParametrique piece) {
		return piece == null ? 0 : getSpecimenSpeed(piece.getMateriau(), typeOnde);
	}

	/** Wave length (mm) in the specimen of the first leg of the TFM mode at the transducer frequency. */
	public static double computeLambda(EnumFTPMode mode, Materiau materiau, Transducer transducer) {
		EnumTypeOnde t = mode != null && mode.name().charAt(0) == 'T' ? EnumTypeOnde.ONDE_T : EnumTypeOnde.ONDE_L;
		double f = centerFrequency(transducer);
		return f <= 0 ? 0 : getSpecimenSpeed(materiau, t) / (f * 1000.0);
	}

	/** Refraction angle (degrees) in the specimen of a wedge angle (Snell's law), NaN beyond the critical angle. */
	public static double computeRefractionAngle(SabotIncline sabot, Piece piece, double wedgeAngle) {
		double vWedge = sabot.getVitesse();
		Materiau m = piece instanceof PieceParametrique ? ((PieceParametrique) piece).getMateriau() : null;
		double vSpecimen = getSpecimenSpeed(m, sabot.getTypeOnde());
		if (vWedge <= 0 || vSpecimen <= 0)
			return Double.NaN;
		double s = Math.sin(Math.toRadians(wedgeAngle)) * vSpecimen / vWedge;
		return Math.abs(s) > 1 ? Double.NaN : Math.toDegrees(Math.asin(s));
	}

	public static Double getSpecimenThickness(PieceParametrique piece) {
		return piece == null || piece.getGeometrie() == null ? null : piece.getGeometrie().getEpaisseur();
	}

	public static boolean isNozzle(Geometrie geometrie) {
		return geometrie instanceof Nozzle;
	}

	private static Geometrie geometrie(Impact impact) {
		if (impact == null || impact.getPrepVerif() == null || !(impact.getPrepVerif().getPiece() instanceof PieceParametrique))
			return null;
		return ((PieceParametrique) impact.getPrepVerif().getPiece()).getGeometrie();
	}

	public static boolean isSpecimenNozzle(Impact impact) {
		return isNozzle(geometrie(impact));
	}

	// ------------------------------------------------------------ scanner and trajectory

	private static Codeur codeur(Impact impact) {
		return impact == null || impact.getPrepVerif() == null ? null : impact.getPrepVerif().getCodeur();
	}

	private static MotionTrajectory trajectory(Impact impact) {
		return impact == null || impact.getReglage() == null || impact.getReglage().getMotion() == null ? null : impact.getReglage().getMotion().getTrajectory();
	}

	/** Inspection on two axes (scan and index) with a two-axes scanner. */
	public static boolean isTwoAxes(Impact impact) {
		MotionTrajectory t = trajectory(impact);
		return t != null && t.getFirstAxis() != null && t.getSecondAxis() != null && !isTimeScanning(t) && !(codeur(impact) instanceof OneAxisCoder);
	}

	public static boolean isBrasSinus(Impact impact) {
		return codeur(impact) instanceof BrasSinus;
	}

	/** Mapping (carto) of a salvo: a two-axes scanner moving a salvo that has a single shot. */
	public static boolean isCarto(Impact impact, Rafale rafale) {
		Codeur c = codeur(impact);
		return (c instanceof TwoAxisCoder || c instanceof NozzleCoder) && rafale != null && (isMono(rafale) || isTOFDMode(rafale) || hasOneShot(rafale));
	}

	public static boolean isCarto(Transducer transducer, MotionTrajectory trajectory, Rafale rafale) {
		return trajectory != null && trajectory.getSecondAxis() != null && !isTimeScanning(trajectory) && rafale != null && (isMono(rafale) || isTOFDMode(rafale) || hasOneShot(rafale));
	}

	public static boolean isTimeScanning(MotionTrajectory trajectory) {
		return trajectory == null || trajectory.getTypeTrajectory() == EnumTypeTrajectory.TIME;
	}

	public static boolean isTimeScanning(Impact impact) {
		return isTimeScanning(trajectory(impact));
	}

	/** Kind of trajectory: by time without coder axis, else the type of the trajectory (the one its offsets follow, see ModelImpact). */
	public static EnumTypeTrajectory computeTypeTrajectory(MotionTrajectory trajectory, Codeur codeur) {
		if (trajectory == null || codeur == null || codeur.getAxe() == null || codeur.getAxe().isEmpty())
			return EnumTypeTrajectory.TIME;
		return trajectory.getTypeTrajectory() == null ? EnumTypeTrajectory.ENCODED : trajectory.getTypeTrajectory();
	}

	/** Coder axis on the input, null without. */
	public static AxeCodeur findCoderAxis(Codeur codeur, int input) {
		if (codeur != null && codeur.getAxe() != null)
			for (AxeCodeur a : codeur.getAxe())
				if (a.getInput() == input)
					return a;
		return null;
	}

	/** Indexes of the coder axes that neither trajectory axis uses. */
	public static List<Integer> getExtraCodeurAxisIndexList(MotionTrajectory trajectory, CodeurMeca codeurMeca) {
		List<Integer> result = new ArrayList<>();
		if (codeurMeca == null || codeurMeca.getAxe() == null)
			return result;
		Set<Integer> used = new TreeSet<>();
		if (trajectory != null)
			for (TrajectoryAxis axis : new TrajectoryAxis[] { trajectory.getFirstAxis(), trajectory.getSecondAxis() })
				if (axis instanceof TrajectoryEncodedAxis)
					used.add(((TrajectoryEncodedAxis) axis).getInput());
		for (int i = 0; i < codeurMeca.getAxe().size(); i++)
			if (!used.contains(codeurMeca.getAxe().get(i).getInput()))
				result.add(i);
		return result;
	}

	// ------------------------------------------------------------ gates

	public static boolean isDeltaGateId(int gateId) {
		return gateId >= DELTA_GATE_BASE;
	}

	public static int getDeltaGateId(int firstGateId, int secondGateId) {
		return DELTA_GATE_BASE + firstGateId * DELTA_GATE_FACTOR + secondGateId;
	}

	public static int getDeltaFirstGateId(int deltaGateId) {
		return (deltaGateId - DELTA_GATE_BASE) / DELTA_GATE_FACTOR;
	}

	public static int getDeltaSecondGateId(int deltaGateId) {
		return (deltaGateId - DELTA_GATE_BASE) % DELTA_GATE_FACTOR;
	}

	/** Delta gate ids between each ordered pair of the ordinary gate ids given (first < second; not the synchro gate, the signal or a delta). */
	public static Iterable<Integer> getDeltaGateIds(Set<Integer> gateIds) {
		List<Integer> ids = new ArrayList<>();
		for (int first : gateIds)
			for (int second : gateIds)
				if (first < second && second < DELTA_GATE_FACTOR)
					ids.add(getDeltaGateId(first, second));
		return ids;
	}

	/** Delta gate ids between the gates 0..gateCount-1. */
	public static Iterable<Integer> getDeltaGateIds(int gateCount) {
		Set<Integer> ids = new TreeSet<>();
		for (int i = 0; i < gateCount; i++)
			ids.add(i);
		return getDeltaGateIds(ids);
	}

	/** Ids of the gates of a salvo, in order. */
	public static Iterable<Integer> getGatesId(Impact impact, int salvoIndex) {
		Set<Integer> ids = new TreeSet<>();
		try {
			Rafale r = impact.getCalibration().getRafales().getRafale().get(salvoIndex);
			for (Porte p : r.getPortes().getPorte())
				ids.add(p.getId());
		} catch (RuntimeException e) {
			// no such salvo
		}
		return ids;
	}

	// ------------------------------------------------------------ recording

	/**
	 * Compression factor of the signals: 1 in high resolution, else the largest power of two
	 * keeping at least ratio samples per period of the transducer frequency (a manual factor is
	 * kept as set).
	 */
	public static int getCompressionFactor(double transducerFrequency, double samplingFrequency, JobRecording jobRecording, int ratio) {
		EnumCompressionMode mode = jobRecording == null ? EnumCompressionMode.OPTIMIZED : jobRecording.getCompressionMode();
		if (mode == EnumCompressionMode.MANUAL)
			return Math.max(1, (int) jobRecording.getFactorCompression());
		if (mode == EnumCompressionMode.HIGH_RESOLUTION || transducerFrequency <= 0 || samplingFrequency <= 0)
			return 1;
		int factor = (int) Math.floor(samplingFrequency / (transducerFrequency * ratio));
		if (mode == EnumCompressionMode.REDUCED_FILE_SIZE)
			factor *= 2;
		return factor <= 1 ? 1 : Integer.highestOneBit(factor);
	}

	/** Writes the compression factor of the transducers' highest frequency into the job recording of the model. */
	public static void updateCompressionFactor(Impact impact, IRONode<? extends List<Transducer>> transducersNode, int ratio) {
		if (impact == null || impact.getReglage() == null || impact.getReglage().getJobDetails() == null)
			return;
		JobRecording recording = impact.getReglage().getJobDetails().getJobRecording();
		List<Transducer> transducers = transducersNode == null || transducersNode.getValue() == null ? Collections.emptyList() : transducersNode.getValue();
		if (recording == null || transducers.isEmpty() || recording.getCompressionMode() == EnumCompressionMode.MANUAL)
			return;
		Transducer t = transducers.get(Math.max(0, getTransducerIdWithMaxCenterFrequency(transducers, true)));
		double sampling = t.getReglageHardTransducer() == null ? 0 : t.getReglageHardTransducer().getSamplingFrequency();
		recording.setFactorCompression(getCompressionFactor(centerFrequency(t), sampling, recording, ratio));
	}

	/** Sampling period (ns) of the list giving at least 4 samples per period of the frequency (MHz); the finest otherwise. */
	public static int computeSamplingPeriod(List<Integer> samplingPeriods, double frequency) {
		List<Integer> sorted = new ArrayList<>(samplingPeriods);
		Collections.sort(sorted);
		int best = sorted.isEmpty() ? 10 : sorted.get(0);
		if (frequency <= 0)
			return best;
		double maxPeriod = 1000.0 / (frequency * 4);
		for (int p : sorted)
			if (p <= maxPeriod)
				best = p;
		return best;
	}

	/** Bytes an acquisition needs: one frame per scan and index position. */
	public static Long computeStorageSize(long frameSize, long scanPositionCount, long incrementPositionCount, Impact impact) {
		return frameSize * Math.max(1, scanPositionCount) * (isTwoAxes(impact) ? Math.max(1, incrementPositionCount) : 1);
	}

	// ------------------------------------------------------------ scans (views)

	public static boolean isEchoDyn(EnumScanType scanType) {
		return scanType == EnumScanType.ECHO_H || scanType == EnumScanType.ECHO_V || scanType == EnumScanType.ECHO_PROFILE;
	}

	public static ScanTransform createIdentityScanTransform() {
		ScanTransform t = new ScanTransform();
		t.setM11(1);
		t.setM12(0);
		t.setM21(0);
		t.setM22(1);
		return t;
	}

	/**
	 * A view of the type scanType taking over the salvo, gate and limitations of scan, with an identity transform; an
	 * A-scan (or FFT) view holds the A-scan settings, a 3D view its display settings.
	 */
	public static Scan createScanFromType(EnumScanType scanType, Scan scan, Impact impact, boolean relecture) {
		Scan result = scanType == EnumScanType.A_SCAN || scanType == EnumScanType.FFT_SCAN ? new ScanAScan()
				: scanType == EnumScanType.VIEW_3_D ? new Scan3D() : new Scan();
		result.setScanLimitations(new ScanLimitations());
		if (scan != null) {
			result.setNumRafale(scan.getNumRafale());
			result.setNumPorte(scan.getNumPorte());
			if (scan.getScanLimitations() != null) result.setScanLimitations(scan.getScanLimitations());
		}
		result.setScanType(scanType);
		result.setScanTransform(createIdentityScanTransform());
		return result;
	}

	// ------------------------------------------------------------ dates and offsets

	/** Date, time and time zone of date, shifted by the hour and minute offsets. */
	public static DateTimeInfo convert(Date date, int hrOffset, int mnOffset) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.add(Calendar.HOUR_OF_DAY, hrOffset);
		c.add(Calendar.MINUTE, mnOffset);
		DateTimeInfo info = new DateTimeInfo();
		info.setDate(new SimpleDateFormat("yyyy/MM/dd").format(c.getTime()));
		info.setTime(new SimpleDateFormat("HH:mm:ss").format(c.getTime()));
		info.setTimeZone(TimeZone.getDefault().getID());
		return info;
	}

	public static DateTimeInfo convert(Date date) {
		return convert(date, 0, 0);
	}

	public static DateTimeInfo convert(Date date, INode<Integer> hrOffsetNode, INode<Integer> mnOffsetNode) {
		return convert(date, hrOffsetNode.getValue() == null ? 0 : hrOffsetNode.getValue(), mnOffsetNode.getValue() == null ? 0 : mnOffsetNode.getValue());
	}

	/** Offset (mm) of the centre of the aperture of a law from the first element (linear arrays), per axis. */
	public static double[] computePseudoTransducerOffset(Rafale rafale, int shotIndex, int sequenceIndex) {
		Balayage b = getBalayage(rafale);
		Transducer t = rafale == null ? null : rafale.getTransducerEmission();
		Decoupage d = decoupage(t);
		double pitch = d instanceof DecMultiLineaire ? ((DecMultiLineaire) d).getPitch() : 0;
		if (b instanceof BalayageElectronique) {
			BalayageElectronique e = (BalayageElectronique) b;
			double first = e.getPremierElement() - 1 + sequenceIndex * Math.max(1, e.getPas());
			return new double[] { (first + (e.getOuverture() - 1) / 2.0) * pitch, 0 };
		}
		if (b instanceof BalayageCompound) {
			BalayageCompound c = (BalayageCompound) b;
			return new double[] { (c.getPremierElement() - 1 + sequenceIndex + (c.getOuverture() - 1) / 2.0) * pitch, 0 };
		}
		return new double[] { 0, 0 };
	}

	/** Pixels of the total focusing zone along x and y. */
	public static int getPixelCount(FtpInfo info) {
		return info == null ? 0 : info.getCountOfPixelX() * info.getCountOfPixelY();
	}

	// ------------------------------------------------------------ sampling, skews and elements

	/** Sampling period of the transducer's acquisition settings, in us (0 without). */
	public static double getDt(Transducer transducer) {
		return transducer == null || transducer.getReglageHardTransducer() == null ? 0 : transducer.getReglageHardTransducer().getSamplingPeriod() / 1000.0;
	}

	/** Skew planes of a desorientation (1 without). */
	public static int getNbPlan(Desorientation desorientation) {
		return desorientation == null ? 1 : Math.max(1, desorientation.getNbPlan());
	}

	private static int[][] elementNumbers(Transducer transducer, boolean emission) {
		Decoupage d = decoupage(transducer);
		if (d instanceof DecMono)
			return new int[][] { { emission ? ((DecMono) d).getEmissionChannel() : ((DecMono) d).getReceptionChannel() } };
		if (!(d instanceof DecMulti))
			return new int[0][];
		int rows = d instanceof DecMultiMatriciel ? ((DecMultiMatriciel) d).getNbEltLargeur() : 1;
		int cols = d instanceof DecMultiMatriciel ? ((DecMultiMatriciel) d).getNbEltLongueur() : ((DecMultiLineaire) d).getNbElements();
		int[][] result = new int[rows][cols];
		for (int r = 0; r < rows; r++)
			for (int c = 0; c < cols; c++)
				result[r][c] = r * cols + c;
		return result;
	}

	/** Channels of the elements fired in emission, row by row (one row for a linear array), from 0 at the first channel. */
	public static int[][] computeEmissionElementNumbers(Transducer transducer) {
		return elementNumbers(transducer, true);
	}

	/** Channels of the elements receiving, row by row, from 0 at the first reception channel. */
	public static int[][] computeReceptionElementNumbers(Transducer transducer) {
		return elementNumbers(transducer, false);
	}

	// ------------------------------------------------------------ axes of the inspection

	private static boolean along(MotionTrajectory trajectory) {
		return trajectory == null || trajectory.getOrientation() != EnumOrientation.ACROSS;
	}

	private static boolean sideFace(EnumInspectionFace face) {
		return face == EnumInspectionFace.P_2_A || face == EnumInspectionFace.P_2_B;
	}

	/*
	 * Scanning is the movement of the probe along the trajectory's first axis, the increment the
	 * movement between two scan lines. On a flat specimen (top faces) scanning along is X and the
	 * increment Y (across: the other way round); on a side face Y and Z. On a cylinder scanning
	 * along follows its axis (Y) with the increment around it (theta).
	 */

	public static boolean isScanningAlongX(Geometrie geometrie, MotionTrajectory trajectory, EnumInspectionFace face) {
		return !(geometrie instanceof CylindreExterne) && !sideFace(face) && along(trajectory);
	}

	public static boolean isScanningAlongY(Geometrie geometrie, MotionTrajectory trajectory, EnumInspectionFace face) {
		if (geometrie instanceof CylindreExterne)
			return along(trajectory);
		return sideFace(face) ? along(trajectory) : !along(trajectory);
	}

	public static boolean isScanningAlongZ(Geometrie geometrie, MotionTrajectory trajectory, EnumInspectionFace face) {
		return !(geometrie instanceof CylindreExterne) && sideFace(face) && !along(trajectory);
	}

	public static boolean isScanningAlongRadius(Geometrie geometrie, MotionTrajectory trajectory, EnumInspectionFace face) {
		return false;
	}

	public static boolean isScanningAlongTheta(Geometrie geometrie, MotionTrajectory trajectory, EnumInspectionFace face) {
		return geometrie instanceof CylindreExterne && !along(trajectory);
	}

	public static boolean isIncrementAlongX(Geometrie geometrie, MotionTrajectory trajectory, EnumInspectionFace face) {
		return !(geometrie instanceof CylindreExterne) && !sideFace(face) && !along(trajectory);
	}

	public static boolean isIncrementAlongY(Geometrie geometrie, MotionTrajectory trajectory, EnumInspectionFace face) {
		if (geometrie instanceof CylindreExterne)
			return !along(trajectory);
		return sideFace(face) ? !along(trajectory) : along(trajectory);
	}

	public static boolean isIncrementAlongZ(Geometrie geometrie, MotionTrajectory trajectory, EnumInspectionFace face) {
		return !(geometrie instanceof CylindreExterne) && sideFace(face) && along(trajectory);
	}

	public static boolean isIncrementAlongRadius(Geometrie geometrie, MotionTrajectory trajectory, EnumInspectionFace face) {
		return false;
	}

	public static boolean isIncrementAlongTheta(Geometrie geometrie, MotionTrajectory trajectory, EnumInspectionFace face) {
		return geometrie instanceof CylindreExterne && along(trajectory);
	}

	// ------------------------------------------------------------ positions of the frames

	/** Positions of a time trajectory: 0 to its duration by its step. */
	public static IAxisPositionAccessor buildTimePositionAccessor(MotionTrajectory trajectory) {
		TrajectoryAxis axis = trajectory == null ? null : trajectory.getFirstAxis();
		if (axis instanceof TrajectoryTimeAxis)
			return new RegularAxisPositionAccessor(0, ((TrajectoryTimeAxis) axis).getDuration(), ((TrajectoryTimeAxis) axis).getStep());
		return new FixedPositionAccessor(0);
	}

	private static IAxisPositionAccessor accessor(TrajectoryAxis axis) {
		if (axis instanceof TrajectoryEncodedAxis) {
			TrajectoryEncodedAxis a = (TrajectoryEncodedAxis) axis;
			return new RegularAxisPositionAccessor(a.getStart(), a.getEnd(), a.getStep());
		}
		if (axis instanceof TrajectoryIncrementAxis) {
			TrajectoryIncrementAxis a = (TrajectoryIncrementAxis) axis;
			return new RegularAxisPositionAccessor(a.getStart(), a.getEnd(), a.getStep());
		}
		if (axis instanceof TrajectoryTimeAxis)
			return new RegularAxisPositionAccessor(0, ((TrajectoryTimeAxis) axis).getDuration(), ((TrajectoryTimeAxis) axis).getStep());
		return new FixedPositionAccessor(0);
	}

	/** Positions of the scanning (first) axis: start to end by step. */
	public static IAxisPositionAccessor buildScanningPositionAccessor(MotionTrajectory trajectory) {
		return accessor(trajectory == null ? null : trajectory.getFirstAxis());
	}

	/** Positions of the increment (second) axis; a single position without second axis. */
	public static IAxisPositionAccessor buildIncrementPositionAccessor(MotionTrajectory trajectory) {
		return accessor(trajectory == null ? null : trajectory.getSecondAxis());
	}

	/** Increment of a mapping: one position per element (law) of the salvo. */
	public static IAxisPositionAccessor buildCartoIncrementPositionAccessor(MotionTrajectory trajectory, double orientation, Rafale salvo, int maxElement) {
		return new RegularAxisPositionAccessor(0, Math.max(0, maxElement - 1), 1);
	}

	/**
	 * Position from the coder input of an encoded axis: steps / resolution, plus offset; the axis'
	 * inversion is applied here unless the hardware applied it already (inversion). An increment axis
	 * counts its steps on input 4 (1 for a roll-scan coder), as the position indicator does.
	 */
	private static IPositionExtractor extractor(TrajectoryAxis axis, CodeurMeca codeurMeca, double offset, boolean inversion) {
		if (axis instanceof TrajectoryIncrementAxis) {
			final int input = codeurMeca instanceof RollScanCoder ? 1 : 4;
			final double step = ((TrajectoryIncrementAxis) axis).getStep() * (ImpactReferenceTools.computeInverted((TrajectoryIncrementAxis) axis) ? -1 : 1);
			return (timer, coders) -> coders == null || input >= coders.size() ? null : coders.get(input) * step + offset;
		}
		if (!(axis instanceof TrajectoryEncodedAxis))
			return new FixedPositionExtractor(offset);
		final int input = ((TrajectoryEncodedAxis) axis).getInput();
		final AxeCodeur axe = findCoderAxis(codeurMeca, input);
		final double resolution = axe == null || axe.getResolution() == 0 ? 1 : axe.getResolution();
		final boolean inverted = !inversion && axe != null && axe.isInverted();
		return new IPositionExtractor() {
			@Override
			public Double getPosition(float timer, IntList coders) {
				if (coders == null || input < 0 || input >= coders.size())
					return null;
				double p = coders.get(input) / resolution;
				return (inverted ? -p : p) + offset;
			}
		};
	}

	public static IPositionExtractor buildScanningPositionExtractor(MotionTrajectory trajectory, CodeurMeca codeurMeca, double offset, boolean inversion) {
		return extractor(trajectory == null ? null : trajectory.getFirstAxis(), codeurMeca, offset, inversion);
	}

	public static IPositionExtractor buildIncrementPositionExtractor(MotionTrajectory trajectory, CodeurMeca codeurMeca, double offset, boolean inversion) {
		return extractor(trajectory == null ? null : trajectory.getSecondAxis(), codeurMeca, offset, inversion);
	}

	/** Skew of the probe: the orientation of its reference (a skew coder is not followed here). */
	public static IPositionExtractor buildSkewPositionExtractor(MotionTrajectory trajectory, TransducerReference reference, CodeurMeca codeurMeca, boolean inversion) {
		return new FixedPositionExtractor(reference == null ? 0 : reference.getOrientation());
	}

	// ------------------------------------------------------------ views of the layouts

	/** Views of the analysis after an acquisition: the layout is kept as recorded. */
	public static void changeRelectureScanType(Impact impact, Application application, boolean snapshot) {
		// the recorded layout applies as it is to the analysis
	}

	/** Views of the acquisition: the layout is used as set. */
	public static void changeAcquisitionScanType(Impact impact) {
		// the acquisition layout applies as it is
	}

	/**
	 * TOFD tools of the analysis follow the TOFD salvoes of the model: one a gate (and the signal, 32) of each TOFD
	 * salvo, not synchronised, its window the salvo's, its calibration (PCS, TD) the salvo's.
	 */
	public static void updateTofdTools(Impact impact) {
		LayoutAcquisition layout = impact.getApplication().getFamilleApp().getLayoutAcquisition();
		if (layout.getTofdToolsMap() == null)
			layout.setTofdToolsMap(new TofdToolsMap());
		layout.getTofdToolsMap().getTofdTools().clear();
		List<Rafale> salvos = impact.getCalibration().getRafales().getRafale();
		for (int salvoId = 0; salvoId < salvos.size(); salvoId++) {
			Rafale salvo = salvos.get(salvoId);
			if (!isTOFDMode(salvo))
				continue;
			Set<Integer> gateIds = new TreeSet<>(Set.of(32));
			getGatesId(impact, salvoId).forEach(gateIds::add);
			for (int gateId : gateIds) {
				TofdStraightening straightening = new TofdStraightening();
				straightening.setType(EnumTofdStraighteningType.LATERAL_WAVE);
				straightening.setDetectionMode(EnumModeDetection.PIC_MAX);
				straightening.setRange(new SoundpathRange());
				straightening.getRange().setEnd(salvo.getPortes().getProfondeur());
				straightening.setThreshold(new Threshold());
				straightening.getThreshold().setType(EnumThresholdType.ABSOLUTE);
				CalibrationTofdConv calibration = new CalibrationTofdConv();
				if (salvo.getCalibTirs() instanceof CalibrationTofdConv) {
					calibration.setPcs(((CalibrationTofdConv) salvo.getCalibTirs()).getPcs());
					calibration.setTd(((CalibrationTofdConv) salvo.getCalibTirs()).getTd());
				}
				TofdTools tools = new TofdTools();
				tools.setSalvoId(salvoId);
				tools.setGateId(gateId);
				tools.setStraightening(straightening);
				tools.setCalibration(calibration);
				layout.getTofdToolsMap().getTofdTools().add(tools);
			}
		}
	}
}
