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
import fr.pelnenia.impact.uimodel.ATFM;
import fr.pelnenia.impact.uimodel.Aperture;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.BalayageCompound;
import fr.pelnenia.impact.uimodel.BalayageElectronique;
import fr.pelnenia.impact.uimodel.BalayageSectoriel;
import fr.pelnenia.impact.uimodel.Desorientation;
import fr.pelnenia.impact.uimodel.BeamCharacteristics;
import fr.pelnenia.impact.uimodel.CustomAperture;
import fr.pelnenia.impact.uimodel.DecMultiLineaire;
import fr.pelnenia.impact.uimodel.EnumTypeOnde;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.uimodel.Focalisation;
import fr.pelnenia.impact.uimodel.FocalisationDistance;
import fr.pelnenia.impact.uimodel.FocalisationParcoursUT;
import fr.pelnenia.impact.uimodel.FocalisationProfondeur;
import fr.pelnenia.impact.uimodel.FtpInfo;
import fr.pelnenia.impact.uimodel.GeometrieSabot;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.ProfondeurBE;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.ReferenceSignal;
import fr.pelnenia.impact.uimodel.SabotIncline;
import fr.pelnenia.impact.uimodel.SabotPlat;
import fr.pelnenia.impact.uimodel.SectorialSweep;
import fr.pelnenia.impact.uimodel.Sonde;
import fr.pelnenia.impact.uimodel.StandardAperture;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.TransducerPositionning;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.INativeTrajet;
import fr.pelnenia.modelereglage.modelereglageextend.ImpAPIReglageUS;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * UT computations of a salvo. The UT engine is not part of this build: the focal laws are
 * computed here from the geometry (computeReglages: linear arrays on a flat or angled wedge, a
 * specimen with a flat surface); specimens are used as they are; times of flight come from the
 * zone depth and the wave speeds.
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

	/** Focal laws of the salvo: those computed for its scan, else computed now from the model. */
	private Reglages reglages() {
		Rafale r = rafaleNode.getValue();
		Balayage b = ImpactTools.getBalayage(r);
		if (b != null && b.getReglages() instanceof Reglages)
			return (Reglages) b.getReglages();
		Reglages computed = r == null ? null : computeReglages(r, (PieceParametrique) facade.getImpactNode().getValue().getPrepVerif().getPiece());
		return computed != null ? computed : new Reglages(new ImpAPIReglageUS());
	}

	private static double delay(float[] law, int num_voie) {
		return num_voie >= 0 && num_voie < law.length ? law[num_voie] : 0;
	}

	@Override
	public float[] getListRetardsReception(int ind_raf, int ind_seq, int ind_tirE, int ind_tirR) {
		return reglages().getListRetardsReception(ind_raf, ind_seq, ind_tirE, ind_tirR);
	}

	@Override
	public float[] getListAmplitudesReception(int ind_raf, int ind_seq, int ind_tirE, int ind_tirR) {
		return reglages().getListAmplitudesReception(ind_raf, ind_seq, ind_tirE, ind_tirR);
	}

	@Override
	public double getRetardEmission(int num_seq, int num_tir, int num_voie) {
		return delay(reglages().getListRetardsEmission(0, num_seq, num_tir), num_voie);
	}

	@Override
	public double getRetardReception(int num_seq, int num_tir, int num_voie) {
		return delay(reglages().getListRetardsReception(0, num_seq, num_tir, 0), num_voie);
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

	/**
	 * Elements (0-based channels) fired by a law of the scan: those of its computed laws, else the
	 * aperture moved by the step of each sequence.
	 */
	public static int[] getListVoiesEmissions(Balayage balayage, int ind_raf, int ind_seq) {
		if (balayage != null && balayage.getReglages() instanceof Reglages)
			return ((Reglages) balayage.getReglages()).getListVoiesEmissions(ind_raf, ind_seq);
		return apertureElements(balayage, ind_seq);
	}

	private static int[] apertureElements(Balayage balayage, int ind_seq) {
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

	/** Elements receiving for a law (an array of its own): those of its computed laws, else the firing aperture. */
	public static int[] getListVoiesReceptions(Balayage balayage, int ind_raf, int ind_seq) {
		if (balayage != null && balayage.getReglages() instanceof Reglages)
			return ((Reglages) balayage.getReglages()).getListVoiesReceptions(ind_raf, ind_seq).clone();
		return apertureElements(balayage, ind_seq);
	}

	/** Channels of the receiving elements; a TRL probe numbered independently counts them after its emission elements. */
	private static int[] receptionChannels(Rafale rafale, Transducer transducer) {
		int offset = ImpactTools.isNumberedIndependently(transducer) ? ImpactTools.computeNbElements(transducer) : 0;
		return Arrays.stream(ImpactTools.computeReceptionElementNumbers(rafale.getTransducerReception() == null ? transducer : rafale.getTransducerReception())[0]).map(c -> c + offset).toArray();
	}

	/**
	 * Focal laws of the salvo's sector, linear, compound or TFM scan, from the geometry: the elements
	 * of the emission probe's linear array lie on its wedge face (tilted by the wedge angle, the
	 * array centre at the wedge height); each law steers the beam to its refracted angle in the
	 * specimen (Snell's law at the surface, wedge and specimen speeds of the scan's wave type)
	 * and focuses it at its focal depth when the scan has one (shortest time through the surface),
	 * else fires a plane wave. Delays in µs, the first element fired at 0, on the channels of the
	 * elements; reception uses the emission laws with unit amplitudes. A TFM scan fires plane waves
	 * at the angles of its sweep (fast mode) or each element of its aperture alone, and receives
	 * on the whole aperture without delay; an adaptive TFM scan does so over the whole probe. Null
	 * for another scan or probe, or when a law asks for an angle the wedge cannot refract into the
	 * specimen.
	 */
	public static Reglages computeReglages(Rafale rafale, PieceParametrique piece) {
		Balayage balayage = ImpactTools.getBalayage(rafale);
		Transducer transducer = rafale.getTransducerEmission();
		if (!(balayage instanceof BalayageSectoriel || balayage instanceof BalayageElectronique || balayage instanceof BalayageCompound || balayage instanceof FTP || balayage instanceof ATFM) || transducer == null
				|| transducer.getSonde() == null || !(transducer.getSonde().getDecoupage() instanceof DecMultiLineaire))
			return null;
		double[][] array = arrayOnWedge(transducer, rafale, piece);
		double[] x = array[0], h = array[1];
		double vw = array[2][0], vs = array[2][1];
		int n = x.length;
		// TFM: plane waves, a shot per angle of the sweep; else (full matrix, ATFM too) a sequence per element of the aperture firing alone
		boolean tfm = balayage instanceof FTP || balayage instanceof ATFM, planeWaves = ImpactTools.isPWI(balayage);
		int nbSeq = tfm ? (planeWaves ? 1 : Math.max(1, elements(balayage, 0, n).length)) : ImpactTools.getSequenceCount(rafale);
		int nbTir = tfm ? (planeWaves ? ImpactTools.computeNbShotEmission((FTP) balayage) : 1) : ImpactTools.getShotCount(rafale);
		int[] emissionChannels = ImpactTools.computeEmissionElementNumbers(transducer)[0];
		int[] receptionChannels = receptionChannels(rafale, transducer);
		ImpAPIReglageUS api = newLaws(nbSeq, nbTir);
		ImpAPIReglageUS.Data data = api.getData();
		for (int seq = 0; seq < nbSeq; seq++) {
			int[] received = elements(balayage, seq, n);
			int[] elements = tfm && !planeWaves ? new int[] { received[Math.min(seq, received.length - 1)] } : received;
			data.voiesEmission[seq] = java.util.Arrays.stream(elements).map(e -> emissionChannels[e]).toArray();
			data.voiesReception[seq] = java.util.Arrays.stream(received).map(e -> receptionChannels[Math.min(e, receptionChannels.length - 1)]).toArray();
			for (int tir = 0; tir < nbTir; tir++) {
				double angle = lawAngle(balayage, tir);
				float[] law = law(x, h, elements, angle, tfm ? 0 : focalDepth(balayage, tir, nbTir, angle), vw, vs);
				if (law == null)
					return null;
				float[] amplitudes = new float[received.length];
				java.util.Arrays.fill(amplitudes, 1f);
				data.retardsEmission[seq][tir] = law;
				// TFM receives the raw signals (the image is focused after), else the law of the beam
				data.retardsReception[seq][tir][0] = tfm ? new float[received.length] : law;
				data.amplitudesReception[seq][tir][0] = amplitudes;
			}
		}
		return new Reglages(api);
	}

	/**
	 * The elements of the emission probe's linear array on its wedge face (tilted by the wedge angle, the array
	 * centre at the wedge height): their positions x along the surface and heights h above it, then the wedge and
	 * specimen speeds (mm/µs) of the salvo's wave type, and the wedge angle (radians): { x, h, { vw, vs, tilt } }.
	 */
	private static double[][] arrayOnWedge(Transducer transducer, Rafale rafale, PieceParametrique piece) {
		int n = Math.max(1, ImpactTools.computeNbElements(transducer));
		double pitch = transducer.getSonde().getDecoupage() instanceof DecMultiLineaire ? ((DecMultiLineaire) transducer.getSonde().getDecoupage()).getPitch() : 0;
		double vs = ImpactTools.computeSpecimenSpeed(ImpactTools.getTypeOnde(rafale), piece) / 1000.0, vw = vs, tilt = 0, height = 0;
		GeometrieSabot wedge = transducer.getSabot() == null ? null : transducer.getSabot().getGeometrieSabot();
		if (wedge != null && wedge.getVitesse() > 0) {
			vw = wedge.getVitesse() / 1000.0;
			tilt = wedge instanceof SabotIncline ? Math.toRadians(((SabotIncline) wedge).getAngle()) : 0;
			height = wedge instanceof SabotIncline ? ((SabotIncline) wedge).getHa() : wedge instanceof SabotPlat ? ((SabotPlat) wedge).getHauteur() : 0;
		}
		double[] x = new double[n], h = new double[n];
		for (int i = 0; i < n; i++) {
			double s = (i - (n - 1) / 2.0) * pitch;
			x[i] = s * Math.cos(tilt);
			h[i] = height + s * Math.sin(tilt);
		}
		return new double[][] { x, h, { vw, vs, tilt } };
	}

	/**
	 * Ray paths of the laws of a sector, linear or compound scan, in the probe frame (x along the surface from
	 * the array centre, z into the specimen), as the engine gives them with the laws: for each shot of each
	 * sequence, the straight ray from the centre of the law's elements through the wedge to the surface, at the
	 * incidence that the surface refracts into the law's angle (Snell's law, speeds of the scan's wave type), then
	 * across the specimen's thickness at that angle, reflected on its walls for nbBondsMax skips. Times are round
	 * trips (µs) from the firing. A single element's one ray leaves its face along the normal (incidence of the
	 * wedge angle). Null for another scan or probe, or when a law asks for an angle the wedge cannot refract into
	 * the specimen.
	 */
	public static NativeTrajet computeTrajets(Rafale rafale, PieceParametrique piece, int nbBondsMax) {
		Balayage balayage = ImpactTools.getBalayage(rafale);
		Transducer transducer = rafale.getTransducerEmission();
		if (!ImpactTools.isMono(rafale) && (!(balayage instanceof BalayageSectoriel || balayage instanceof BalayageElectronique || balayage instanceof BalayageCompound) || transducer == null
				|| transducer.getSonde() == null || !(transducer.getSonde().getDecoupage() instanceof DecMultiLineaire)))
			return null;
		double[][] array = arrayOnWedge(transducer, rafale, piece);
		double vw = array[2][0], vs = array[2][1];
		double thickness = piece.getGeometrie() == null || piece.getGeometrie().getEpaisseur() <= 0 ? NativeTrajet.DEFAULT_LENGTH : piece.getGeometrie().getEpaisseur();
		int nbSeq = ImpactTools.getSequenceCount(rafale), nbTir = ImpactTools.getShotCount(rafale);
		double[][] rays = new double[nbSeq * nbTir][];
		for (int seq = 0; seq < nbSeq; seq++) {
			int[] elements = elements(balayage, seq, array[0].length);
			for (int tir = 0; tir < nbTir; tir++) {
				double angle = balayage == null ? Math.asin(vs / vw * Math.sin(array[2][2])) : Math.toRadians(lawAngle(balayage, tir)), sinWedge = vw / vs * Math.sin(angle), cx = 0, ch = 0;
				if (!(Math.abs(sinWedge) < 1) || elements.length == 0)
					return null;
				for (int e : elements) {
					cx += array[0][e] / elements.length;
					ch += array[1][e] / elements.length;
				}
				// element centre, entry in the specimen, then a point on the far wall at each skip
				double incidence = Math.asin(sinWedge);
				double[] ray = new double[4 * (nbBondsMax + 3)];
				ray[0] = cx;
				ray[2] = -ch;
				ray[4] = cx + ch * Math.tan(incidence);
				ray[7] = 2 * ch / Math.cos(incidence) / vw;
				for (int p = 2; p < nbBondsMax + 3; p++) {
					ray[4 * p] = ray[4 * p - 4] + thickness * Math.tan(angle);
					ray[4 * p + 2] = p % 2 == 0 ? thickness : 0;
					ray[4 * p + 3] = ray[4 * p - 1] + 2 * thickness / Math.cos(angle) / vs;
				}
				rays[seq * nbTir + tir] = ray;
			}
		}
		return new NativeTrajet(rays, ImpactTools.getTypeOndeMask(ImpactTools.getTypeOnde(rafale)), nbSeq, nbTir, nbBondsMax);
	}

	/**
	 * Focal laws of a law file (text, one line per element of a law: "law element emission-delay
	 * reception-delay", delays in µs, "-" for an element that does not fire or does not receive,
	 * '#' starting a comment). Laws on the same elements are the shots of one sequence, otherwise
	 * each law is a sequence of its own; elements (from 1, within the emission probe) become the
	 * channels of the salvo's probes, received with unit amplitudes.
	 */
	public static Reglages importCivaLaws(File file, Rafale rafale) throws IOException {
		Transducer transducer = rafale.getTransducerEmission();
		int n = ImpactTools.computeNbElements(transducer);
		TreeMap<Integer, TreeMap<Integer, float[]>> laws = new TreeMap<>();
		List<String> lines = Files.readAllLines(file.toPath());
		for (int i = 0; i < lines.size(); i++) {
			String line = lines.get(i).replaceAll("#.*", "").trim();
			if (line.isEmpty())
				continue;
			String[] f = line.split("[\\s;,]+");
			try {
				int law = Integer.parseInt(f[0]), element = Integer.parseInt(f[1]);
				if (f.length != 4 || law < 1 || element < 1 || element > n)
					throw new NumberFormatException(line);
				laws.computeIfAbsent(law, k -> new TreeMap<>()).put(element, new float[] { lawDelay(f[2]), lawDelay(f[3]) });
			} catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
				throw new IOException(file.getName() + ", line " + (i + 1) + ": \"law element emission-delay reception-delay\" expected, elements 1 to " + n);
			}
		}
		if (laws.isEmpty())
			throw new IOException(file.getName() + ": no law");
		List<int[]> emitting = new ArrayList<>(), receiving = new ArrayList<>();
		for (TreeMap<Integer, float[]> law : laws.values()) {
			emitting.add(law.entrySet().stream().filter(e -> !Float.isNaN(e.getValue()[0])).mapToInt(e -> e.getKey()).toArray());
			receiving.add(law.entrySet().stream().filter(e -> !Float.isNaN(e.getValue()[1])).mapToInt(e -> e.getKey()).toArray());
		}
		boolean oneSequence = true;
		for (int l = 1; l < emitting.size(); l++)
			oneSequence &= Arrays.equals(emitting.get(l), emitting.get(0)) && Arrays.equals(receiving.get(l), receiving.get(0));
		int nbSeq = oneSequence ? 1 : laws.size(), nbTir = oneSequence ? laws.size() : 1;
		int[] emissionChannels = ImpactTools.computeEmissionElementNumbers(transducer)[0];
		int[] receptionChannels = receptionChannels(rafale, transducer);
		ImpAPIReglageUS api = newLaws(nbSeq, nbTir);
		ImpAPIReglageUS.Data data = api.getData();
		int l = 0;
		for (TreeMap<Integer, float[]> law : laws.values()) {
			int seq = oneSequence ? 0 : l, tir = oneSequence ? l : 0;
			int[] e = emitting.get(l), r = receiving.get(l++);
			data.voiesEmission[seq] = Arrays.stream(e).map(k -> emissionChannels[k - 1]).toArray();
			data.voiesReception[seq] = Arrays.stream(r).map(k -> receptionChannels[Math.min(k, receptionChannels.length) - 1]).toArray();
			data.retardsEmission[seq][tir] = new float[e.length];
			data.retardsReception[seq][tir][0] = new float[r.length];
			data.amplitudesReception[seq][tir][0] = new float[r.length];
			for (int k = 0; k < e.length; k++)
				data.retardsEmission[seq][tir][k] = law.get(e[k])[0];
			for (int k = 0; k < r.length; k++)
				data.retardsReception[seq][tir][0][k] = law.get(r[k])[1];
			Arrays.fill(data.amplitudesReception[seq][tir][0], 1f);
		}
		return new Reglages(api);
	}

	/** Laws of nbSeq sequences of nbTir shots (one reception per shot), to be filled. */
	private static ImpAPIReglageUS newLaws(int nbSeq, int nbTir) {
		ImpAPIReglageUS api = new ImpAPIReglageUS();
		ImpAPIReglageUS.Data data = api.getData();
		data.voiesEmission = new int[nbSeq][];
		data.voiesReception = new int[nbSeq][];
		data.retardsEmission = new float[nbSeq][nbTir][];
		data.retardsReception = new float[nbSeq][nbTir][1][];
		data.amplitudesReception = new float[nbSeq][nbTir][1][];
		return api;
	}

	private static float lawDelay(String value) {
		return "-".equals(value) ? Float.NaN : Float.parseFloat(value);
	}

	/** Refracted angle (degrees) of a shot of the scan. */
	private static double lawAngle(Balayage balayage, int tir) {
		if (balayage instanceof ATFM)
			return 0;
		if (balayage instanceof FTP)
			return ((FTP) balayage).getEmissionSweep() instanceof SectorialSweep
					? ((SectorialSweep) ((FTP) balayage).getEmissionSweep()).getInitialAngle() + tir * ((SectorialSweep) ((FTP) balayage).getEmissionSweep()).getAngleStep() : 0;
		if (balayage instanceof BalayageSectoriel)
			return ((BalayageSectoriel) balayage).getAngleDebut() + tir * ((BalayageSectoriel) balayage).getPasAngulaire();
		if (balayage instanceof BalayageCompound)
			return ((BalayageCompound) balayage).getAngleDebut() + tir * ((BalayageCompound) balayage).getResolution();
		return ((BalayageElectronique) balayage).getAngle();
	}

	/**
	 * Focal depth (mm) of a shot at its refracted angle: from the start to the end depth over the
	 * shots; at a sound path along the beam; on the line at a distance from the beam's exit point,
	 * tilted from the vertical (none when the beam does not reach it); 0 without focusing.
	 */
	private static double focalDepth(Balayage balayage, int tir, int nbTir, double angle) {
		Focalisation f = balayage instanceof BalayageSectoriel ? ((BalayageSectoriel) balayage).getFocalisation()
				: balayage instanceof BalayageCompound ? ((BalayageCompound) balayage).getFocalisation() : null;
		if (f instanceof FocalisationProfondeur) {
			FocalisationProfondeur p = (FocalisationProfondeur) f;
			return p.getProfondeurDebut() + (nbTir <= 1 ? 0 : tir * (p.getProfondeurFin() - p.getProfondeurDebut()) / (nbTir - 1));
		}
		double a = Math.toRadians(angle);
		if (f instanceof FocalisationParcoursUT)
			return ((FocalisationParcoursUT) f).getProfondeurTrajet() * Math.cos(a);
		if (f instanceof FocalisationDistance) {
			FocalisationDistance d = (FocalisationDistance) f;
			double path = d.getDistanceDebut() / (Math.sin(a) - Math.cos(a) * Math.tan(Math.toRadians(d.getAngleInclinaison())));
			return path > 0 ? path * Math.cos(a) : 0;
		}
		ProfondeurBE be = balayage instanceof BalayageElectronique ? ((BalayageElectronique) balayage).getProfondeurBE() : null;
		return be == null ? 0 : be.getProfondeur();
	}

	/** Elements (0-based) of a sequence: the sector aperture, the whole probe in ATFM, or the linear aperture moved by its step. */
	private static int[] elements(Balayage balayage, int seq, int n) {
		if (balayage instanceof ATFM || balayage == null)
			return java.util.stream.IntStream.range(0, n).toArray();
		if (balayage instanceof BalayageSectoriel) {
			Aperture a = ((BalayageSectoriel) balayage).getAperture();
			if (a instanceof CustomAperture)
				return ((CustomAperture) a).getEmissionElements().stream().mapToInt(e -> e - 1).toArray();
			int first = a instanceof StandardAperture ? Math.max(0, ((StandardAperture) a).getFirstElement() - 1) : 0;
			int count = a instanceof StandardAperture && ((StandardAperture) a).getElementCount() > 0 ? ((StandardAperture) a).getElementCount() : n - first;
			return java.util.stream.IntStream.range(first, Math.min(n, first + count)).toArray();
		}
		return apertureElements(balayage, seq);
	}

	/**
	 * Delays of the elements (positions x along the surface, heights h above it) for a beam at the
	 * refracted angle, focused at the depth (> 0) or plane.
	 */
	private static float[] law(double[] x, double[] h, int[] elements, double angle, double depth, double vw, double vs) {
		double sinWedge = vw / vs * Math.sin(Math.toRadians(angle));
		if (Math.abs(sinWedge) >= 1 || elements.length == 0)
			return null;
		double incidence = Math.asin(sinWedge), cx = 0, ch = 0;
		for (int e : elements) {
			cx += x[e] / elements.length;
			ch += h[e] / elements.length;
		}
		double focusX = cx + ch * Math.tan(incidence) + depth * Math.tan(Math.toRadians(angle));
		double[] t = new double[elements.length];
		double min = Double.MAX_VALUE;
		for (int i = 0; i < t.length; i++) {
			double xi = x[elements[i]], hi = h[elements[i]];
			t[i] = depth > 0 ? -travelTime(xi, hi, focusX, depth, vw, vs) : (xi * Math.sin(incidence) - hi * Math.cos(incidence)) / vw;
			min = Math.min(min, t[i]);
		}
		float[] delays = new float[t.length];
		for (int i = 0; i < t.length; i++)
			delays[i] = (float) (t[i] - min);
		return delays;
	}

	/** Shortest time from an element (x, height h) to the point (px, depth pz) through the surface (Fermat). */
	private static double travelTime(double x, double h, double px, double pz, double vw, double vs) {
		double lo = Math.min(x, px), hi = Math.max(x, px);
		for (int i = 0; i < 100; i++) {
			double a = lo + (hi - lo) / 3, b = hi - (hi - lo) / 3;
			if (Math.hypot(a - x, h) / vw + Math.hypot(px - a, pz) / vs < Math.hypot(b - x, h) / vw + Math.hypot(px - b, pz) / vs)
				hi = b;
			else
				lo = a;
		}
		return Math.hypot(lo - x, h) / vw + Math.hypot(px - lo, pz) / vs;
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
