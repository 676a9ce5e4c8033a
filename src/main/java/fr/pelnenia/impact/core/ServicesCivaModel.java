package fr.pelnenia.impact.core;

import fr.m2m.hal.fw.properties.IGekkoFwTFMProperties;
import fr.pelnenia.apiCivaUT.Reglages;
import fr.pelnenia.ceaaccess.model.us.ParametresDDF;
import fr.m2m.hal.fw.properties.IHALFirmwareProperties;
import fr.m2m.hal.fw.tools.tfm.IFwTFMTools;
import fr.pelnenia.impact.access.model.api.ModelUT;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.BalayageCompound;
import fr.pelnenia.impact.uimodel.BalayageElectronique;
import fr.pelnenia.impact.uimodel.BalayageSectoriel;
import fr.pelnenia.impact.uimodel.Desorientation;
import fr.pelnenia.impact.uimodel.BeamCharacteristics;
import fr.pelnenia.impact.uimodel.DecMultiLineaire;
import fr.pelnenia.impact.uimodel.EnumTypeOnde;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.uimodel.FtpInfo;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.ReferenceSignal;
import fr.pelnenia.impact.uimodel.SectorialSweep;
import fr.pelnenia.impact.uimodel.Sonde;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.TransducerPositionning;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.INativeTrajet;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * UT computations of a salvo. The UT engine is not part of this build: the focusing is computed
 * here for plane arrays in a homogeneous medium (a law steering the beam at the shot's angle:
 * delay of element i = i x pitch x sin(angle) / speed, made non-negative), with unit amplitudes;
 * specimens are used as they are; times of flight come from the zone depth and the wave speeds.
 */
public class ServicesCivaModel implements IServicesCivaModelImpact, IServicesCivaAVGSupport {

	private static final ExecutorService COMPUTING_THREAD = Executors.newSingleThreadExecutor(r -> {
		Thread t = new Thread(r, "UT computations");
		t.setDaemon(true);
		return t;
	});

	private final IFacade facade;
	private final RafaleNode rafaleNode;
	private final TransducerNode transducerNode;
	private final IRONode<IHALFirmwareProperties> fwPropertiesNode;
	private volatile boolean computed;

	public ServicesCivaModel(IFacade facade, RafaleNode rafaleNode, TransducerNode transducerNode, IRONode<IHALFirmwareProperties> fwPropertiesNode) {
		this.facade = facade;
		this.rafaleNode = rafaleNode;
		this.transducerNode = transducerNode;
		this.fwPropertiesNode = fwPropertiesNode;
	}

	/** Thread the long UT computations run on, one after the other. */
	public static ExecutorService getComputingThread() {
		return COMPUTING_THREAD;
	}

	@Override
	public void computeFocusingModel() {
		computed = true;
	}

	@Override
	public void releaseModel() {
		computed = false;
	}

	public boolean isComputed() {
		return computed;
	}

	private double speed(Transducer t) {
		if (t != null && t.getSabot() != null && t.getSabot().getGeometrieSabot() != null && t.getSabot().getGeometrieSabot().getVitesse() > 0)
			return t.getSabot().getGeometrieSabot().getVitesse() / 1000.0;
		Rafale r = rafaleNode.getValue();
		try {
			PieceParametrique piece = (PieceParametrique) facade.getImpactNode().getValue().getPrepVerif().getPiece();
			double v = ImpactTools.computeSpecimenSpeed(ImpactTools.getTypeOnde(r), piece) / 1000.0;
			return v > 0 ? v : 5.9;
		} catch (RuntimeException e) {
			return 5.9;
		}
	}

	/** Delays (µs) of the elements of transducer t steering the shot's beam. */
	private float[] law(Transducer t, int shot) {
		int n = Math.max(1, ImpactTools.computeNbElements(t));
		double pitch = t != null && t.getSonde() != null && t.getSonde().getDecoupage() instanceof DecMultiLineaire
				? ((DecMultiLineaire) t.getSonde().getDecoupage()).getPitch() : 0;
		double s = Math.sin(Math.toRadians(shotAngle(shot)));
		double v = speed(t);
		float[] delays = new float[n];
		double min = 0;
		for (int i = 0; i < n; i++) {
			delays[i] = (float) (i * pitch * s / v);
			min = Math.min(min, delays[i]);
		}
		for (int i = 0; i < n; i++)
			delays[i] -= min;
		return delays;
	}

	private double shotAngle(int shot) {
		Balayage b = ImpactTools.getBalayage(rafaleNode.getValue());
		if (b instanceof BalayageSectoriel)
			return ((BalayageSectoriel) b).getAngleDebut() + shot * ((BalayageSectoriel) b).getPasAngulaire();
		return 0;
	}

	private Transducer reception() {
		Rafale r = rafaleNode.getValue();
		return r != null && r.getTransducerReception() != null ? r.getTransducerReception() : transducerNode.getValue();
	}

	private Transducer emission() {
		Rafale r = rafaleNode.getValue();
		return r != null && r.getTransducerEmission() != null ? r.getTransducerEmission() : transducerNode.getValue();
	}

	@Override
	public float[] getListRetardsReception(int ind_raf, int ind_seq, int ind_tirE, int ind_tirR) {
		return law(reception(), ind_tirR);
	}

	@Override
	public float[] getListAmplitudesReception(int ind_raf, int ind_seq, int ind_tirE, int ind_tirR) {
		float[] amplitudes = new float[Math.max(1, ImpactTools.computeNbElements(reception()))];
		java.util.Arrays.fill(amplitudes, 1f);
		return amplitudes;
	}

	@Override
	public double getRetardEmission(int num_seq, int num_tir, int num_voie) {
		float[] l = law(emission(), num_tir);
		return num_voie >= 0 && num_voie < l.length ? l[num_voie] : 0;
	}

	@Override
	public double getRetardReception(int num_seq, int num_tir, int num_voie) {
		float[] l = law(reception(), num_tir);
		return num_voie >= 0 && num_voie < l.length ? l[num_voie] : 0;
	}

	/** Dynamic depth focusing of a shot: none here (a single focal depth per law). */
	public ParametresDDF getParametresDDF(int numLig, int numRaf, int numSeq, int numTir) {
		return new ParametresDDF();
	}

	// ------------------------------------------------------------ focal law settings

	public static int getNbSequences(Reglages reglages, int ind_raf) {
		return reglages.getNbSequences(ind_raf);
	}

	public static int getNbTirsE(Reglages reglages, int ind_raf, int ind_seq) {
		return reglages.getNbTirsE(ind_raf, ind_seq);
	}

	public static int getNbTirsR(Reglages reglages, int ind_raf, int ind_seq, int ind_tirE) {
		return reglages.getNbTirsR(ind_raf, ind_seq, ind_tirE);
	}

	public static float[] getListRetardsEmission(Reglages reglages, int ind_raf, int ind_seq, int ind_tirE) {
		return reglages.getListRetardsEmission(ind_raf, ind_seq, ind_tirE);
	}

	public static float[] getListRetardsReception(Reglages reglages, int ind_raf, int ind_seq, int ind_tirE, int ind_tirR) {
		return reglages.getListRetardsReception(ind_raf, ind_seq, ind_tirE, ind_tirR);
	}

	/** Elements (0-based channels) fired by a law of the scan: the aperture moved by the step of each sequence. */
	public static int[] getListVoiesEmissions(Balayage balayage, int ind_raf, int ind_seq) {
		int first, aperture;
		if (balayage instanceof BalayageElectronique) {
			BalayageElectronique e = (BalayageElectronique) balayage;
			first = e.getPremierElement() - 1 + ind_seq * Math.max(1, e.getPas());
			aperture = e.getOuverture();
		} else if (balayage instanceof BalayageCompound) {
			BalayageCompound c = (BalayageCompound) balayage;
			first = c.getPremierElement() - 1 + ind_seq;
			aperture = c.getOuverture();
		} else if (balayage instanceof FTP) {
			first = Math.max(0, ((FTP) balayage).getFirstElement() - 1);
			aperture = ((FTP) balayage).getAperture();
		} else
			return new int[0];
		int[] channels = new int[Math.max(0, aperture)];
		for (int i = 0; i < channels.length; i++)
			channels[i] = first + i;
		return channels;
	}

	/** Elements receiving for a law: the same as those firing. */
	public static int[] getListVoiesReceptions(Balayage balayage, int ind_raf, int ind_seq) {
		return getListVoiesEmissions(balayage, ind_raf, ind_seq);
	}

	/** Skew plane nearest to skew (degrees). */
	public static int selectPlan(Desorientation desorientation, double skew) {
		if (desorientation.getNbPlan() <= 1 || desorientation.getPasAngulaire() == 0)
			return 0;
		int plan = (int) Math.round((skew - desorientation.getAngleDebut()) / desorientation.getPasAngulaire());
		return Math.max(0, Math.min(desorientation.getNbPlan() - 1, plan));
	}

	// ------------------------------------------------------------ static computations

	/** Specimen as the engine takes it (parametric specimens are taken as they are). */
	public static PieceParametrique computePieceSimple(PieceParametrique piece) {
		return piece;
	}

	/** Specimen of a sensitivity map: the specimen itself (its length is not extended). */
	public static PieceParametrique computePieceSimpleSEE(PieceParametrique piece, double length, boolean centered) {
		return piece;
	}

	/** Sectorial scan of the plane wave angles of a total focusing scan. */
	public static Balayage computeBalayageSectorielPWI(FTP ftp) {
		BalayageSectoriel result = new BalayageSectoriel();
		if (ftp.getEmissionSweep() instanceof SectorialSweep) {
			SectorialSweep s = (SectorialSweep) ftp.getEmissionSweep();
			result.setAngleDebut(s.getInitialAngle());
			result.setAngleFin(s.getFinalAngle());
			result.setPasAngulaire(s.getAngleStep());
		}
		result.setTypeOnde(ImpactTools.getTypeOnde(ftp));
		return result;
	}

	/** Beam of each shot: the near field length of the transducer in the specimen, one per shot of each sequence. */
	public static void computeLocalBeamCharacteristics(PieceParametrique piece, Transducer transducer, Balayage balayage, EnumTypeOnde typeOnde, INativeTrajet trajet,
			int nbTir, int nbSeq, List<BeamCharacteristics> result) {
		BeamCharacteristics mono = ImpactTools.computeBeamCharacteristicsMono(null, transducer, piece);
		for (int i = 0; i < Math.max(1, nbTir) * Math.max(1, nbSeq); i++) {
			BeamCharacteristics b = new BeamCharacteristics();
			b.setDistance(mono.getDistance());
			result.add(b);
		}
	}

	/** Reference pulse of the probe: a Gaussian windowed sine at its centre frequency, sampled every 10 ns over 2 µs. */
	public static double[] computeReferenceSignal(Sonde sonde, ReferenceSignal referenceSignal) {
		double f = sonde == null || sonde.getFreqCentrale() <= 0 ? 5 : sonde.getFreqCentrale();
		int n = 200;
		double dt = 0.01, t0 = 1.0, sigma = 1.5 / f;
		double[] signal = new double[n];
		for (int i = 0; i < n; i++) {
			double t = i * dt - t0;
			signal[i] = Math.exp(-(t * t) / (sigma * sigma)) * Math.sin(2 * Math.PI * f * t);
		}
		return signal;
	}

	/** Times of flight of the zone: from the top to the bottom of the zone, down and back with its wave types. */
	private static TfmTofResult tof(PieceParametrique piece, FTP ftp, FtpInfo info) {
		double perMm = 0;
		String legs = ftp.getMode() == null ? "LL" : ftp.getMode().name();
		for (char leg : new char[] { legs.charAt(0), legs.charAt(legs.length() - 1) }) {
			double v = piece == null || piece.getMateriau() == null ? 5900
					: leg == 'T' ? piece.getMateriau().getVitesseOndeT() : piece.getMateriau().getVitesseOndeL();
			perMm += v <= 0 ? 0 : 1000.0 / v;
		}
		double tmin = ftp.getProfondeur() * perMm, tmax = (ftp.getProfondeur() + ftp.getHauteur()) * perMm;
		int pixels = info == null ? 0 : info.getCountOfPixelX() * info.getCountOfPixelY();
		ByteBuffer table = ByteBuffer.allocateDirect(pixels * 4).order(ByteOrder.nativeOrder());
		for (int p = 0; p < pixels; p++) {
			int row = info.getCountOfPixelX() == 0 ? 0 : p / info.getCountOfPixelX();
			double depth = ftp.getProfondeur() + (info.getCountOfPixelY() <= 1 ? 0 : row * ftp.getHauteur() / (info.getCountOfPixelY() - 1));
			table.putFloat((float) (depth * perMm));
		}
		table.rewind();
		return new TfmTofResult(table, tmin, tmax, pixels);
	}

	public static TfmTofResult computePWITof(ModelUT model, PieceParametrique piece, Transducer transducer, TransducerPositionning positionning, FTP ftp, FtpInfo info) {
		return tof(piece, ftp, info);
	}

	public static TfmTofResult computePWITof(IServicesCivaModelImpact model, PieceParametrique piece, Transducer transducer, TransducerPositionning positionning, FTP ftp,
			FtpInfo info) {
		return tof(piece, ftp, info);
	}

	/** Times of flight usable by the firmware: a window of at most its sample count at that sampling frequency (MHz). */
	public static boolean verifyTofResult(TfmTofResult result, IFwTFMTools tools, IGekkoFwTFMProperties properties, double samplingFrequency) {
		if (result == null || !(result.tmax > result.tmin) || result.tmin < 0)
			return false;
		return properties == null || (result.tmax - result.tmin) * samplingFrequency <= properties.getTFMSampleCountMax();
	}
}
