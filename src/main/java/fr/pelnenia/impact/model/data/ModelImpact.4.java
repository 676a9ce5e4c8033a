package fr.pelnenia.impact.model.data;
import fr.pelnenia.apiCivaUT.Reglages;
import fr.pelnenia.ceaaccess.model.us.trajets.ITrajetUSAccessor;
import fr.pelnenia.ceaaccess.swig.DA_Point;
import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.context.SpecimenSpeedContext;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.IFacade;
import fr.pelnenia.impact.core.IServicesCivaModelImpact;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.presenter.prepverif.cale.UiCalibrationTempsPr;
import fr.pelnenia.impact.presenter.tools.APresenterEx;
import fr.pelnenia.impact.uimodel.ATFM;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.BalayageImportCivaLaws;
import fr.pelnenia.impact.uimodel.BalayageSectoriel;
import fr.pelnenia.impact.uimodel.ConfigSondeTOFD;
import fr.pelnenia.impact.uimodel.ConfigurationSonde;
import fr.pelnenia.impact.uimodel.CylindreExterne;
import fr.pelnenia.impact.uimodel.DecMulti;
import fr.pelnenia.impact.uimodel.DecMultiLineaire;
import fr.pelnenia.impact.uimodel.DecMultiMatriciel;
import fr.pelnenia.impact.uimodel.Decoupage;
import fr.pelnenia.impact.uimodel.EnumConnector;
import fr.pelnenia.impact.uimodel.EnumRebond;
import fr.pelnenia.impact.uimodel.EnumReflexionDisplay;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.Parallelepipede;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.util.FTPTools;
import fr.pelnenia.impact.util.INativeTrajet;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.v3d.scene.piece.accessors.IPieceGeometryAccessor;
import fr.pelnenia.v3d.scene.positioning.data.ICodersModel;
import fr.pelnenia.zonepanel.zonepanelmodels.ZonePanel;
import fr.m2m.hal.platform.IPlatformProperties;
import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * Impact model built on the rafale, transducer and connector nodes. Most answers depend on the
 * ModelMode, and many operations throw UnsupportedOperationException.
 */
public class ModelImpact implements IModelImpact {

	private final IFacade facade;
	private final RafaleNode rafaleNode;
	private final TransducerNode transducerNode;
	private final IRONode<EnumConnector> connectorNode;

	private IServicesCivaModelImpact servicesCivaModel;
	private final ModelMode mode;
	private final IPlatformProperties halPlatformProperties;

	/**
	 * Null for single-element probes and for modes without a scan. Any ModelMode not listed here
	 * throws, so a new mode must be added to this switch.
	 */
	Balayage getBalayage() {
		if (!isMultiElem())
			return null;

		switch (mode) {
		case Calibration_BeamBalancing:
		case Calibration_AmplitudeMultiTCG:
		case Calibration_AmplitudeMultiAVG:
		case Calibration_AmplitudeManual:
		case Calibration_AmplitudeMono:
		case Calibration_PosBal:
		case Calibration_PosBalATFM:
		case Acquisition_Enregistrement:
		case Calibration_Porte:
		case Calibration_PorteMono:
		case Relecture:
		case Reglage_Deplacement:
		case Calibration_GridVerification:
			return getCalibrationBalayageNode().getBalayageNode().getValue();

		case Calibration_TofdConv:
		case PrepVerif_VerificationCaleVitesse:
		case PrepVerif_VerificationSabotVitesse:
		case PrepVerif_Equilibrage:
		case PrepVerif_VerificationSabotAngleHauteur:
		case PrepVerif_VerificationCodeur:
		case PrepVerif_ZeroCalibration:
		case Calibration_Bart_PA:
		case Calibration_Bart_ExRy:
		case Calibration_Bart_Conv:
		case Calibration_Bart_IO:
		case PrepVerif_Piece:
			return null;

		default:
			throw new RuntimeException("this case is not allowed"); //$NON-NLS-1$
		}
	}

	@Override
	public Reglages getReglagesUS() {
		// Null whenever getBalayage is null, that is for single-element probes or for modes
		// without a scan.
		Balayage balayage = getBalayage();
		if (balayage != null) {
			return (Reglages) balayage.getReglages();
		}
		return null;
	}

	@Override
	public double[] getRepereControleCapteur(int numLig, int numRaf) {
		// The same fixed 12-value frame for every line and rafale; the indices are not used.
		return new double[] { 0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 1 };
	}

	@Override
	public double[] getRepereControlePseudoCapteur(int numLig, int numRaf, int num_seq) {
		return new double[] { 0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 1 };
	}

	@Override
	public double getRetardEmission(int num_inc, int num_bal, int num_seq, int num_tir, int num_voie) {
		return getServicesCiva().getRetardEmission(num_seq, num_tir, num_voie);
	}

	@Override
	public double getRetardReception(int num_inc, int num_bal, int num_seq, int num_tir, int num_voie) {
		return getServicesCiva().getRetardReception(num_seq, num_tir, num_voie);
	}

	@Override
	public double getSamplingPeriod() {
		return ImpactTools.getDt(getTransducerNode(IImmutableModelImpact.EnumModeER.RECEPTION)
				.getValue());
	}

	@Override
	public IServicesCivaModelImpact getServicesCiva() {
		return servicesCivaModel;
	}

	@Override
	public double[] getTrajet3D(int inc_index, int bal_index, int seqIndex, int tirIndex, int typeOnde) {
		return getTrajet3D(inc_index, bal_index, seqIndex, tirIndex, typeOnde, null);
	}

	@Override
	public double[] getTrajet3D(int inc_index, int bal_index, int seq_index, int tir_index, int typeOnde, double[] cache) {
		// The native trajet is always queried with index 0, ignoring inc_index and bal_index. Null
		// is returned when no native trajet is available.
		if (getNativeTrajet() != null)
			return getNativeTrajet().getTrajet3D(0, seq_index, tir_index, cache);
		else
			return null;
	}

	@Override
	public double[] getTrajet3DRepereControle(int incIndex, int balIndex, int seqIndex, int tirIndex, int typeOnde, double[] cache) {
		throw new UnsupportedOperationException("getTrajet3DRepereControle()"); //$NON-NLS-1$
	}

	@Override
	public ITrajetUSAccessor buildTrajetUSAccessor(int typeOnde) {
		// Each call carries its own wave-type argument. The cache overload does not pass
		// trajetCache on, so every path ends in ModelImpact.getTrajet3D with a null cache.
		return new ITrajetUSAccessor() {
			public double[] getTrajet3D(int i, int b, int s, int t, int mode) {
				return ModelImpact.this.getTrajet3D(i, b, s, t, mode);
			}

			@Override
			public double[] getTrajet3D(int i, int b, int s, int t, int mode, double[] trajetCache) {
				return getTrajet3D(i, b, s, t, mode);
			}
		};
	}

	@Override
	public int getTypeEmission() {
		throw new UnsupportedOperationException("method ChampSonsEx getChampsonsEx() non supported");
	}

	private int getTypeOndes(Balayage balayage) {
		// si on n'a pas de balayage
		if (balayage == null)
			return 0;

		switch (getMode()) {
		case Calibration_BeamBalancing:
		case Calibration_AmplitudeMultiTCG:
		case Calibration_AmplitudeMultiAVG:
		case Calibration_AmplitudeManual:
		case Calibration_AmplitudeMono:
			// Amplitude calibration modes take the mask from the balayage's wave type, without the
			// reflexion-display setting used by the acquisition-type modes below.
			return ImpactTools.getTypeOndeMask(ImpactTools.getTypeOnde(balayage), false);

		case Calibration_PosBal:
		case Calibration_PosBalATFM:
		case Calibration_TofdConv:
		case Acquisition_Enregistrement:
		case Calibration_Porte:
		case Calibration_PorteMono:
		case Relecture:
		case Reglage_Deplacement:
		case Calibration_GridVerification:
		case Calibration_Bart_PA:
		case Calibration_Bart_ExRy:
		case Calibration_Bart_Conv:
		case Calibration_Bart_IO: {
			EnumReflexionDisplay reflexionDisplay = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode()
					.getFamilleAppNode().getLayoutAcquisitionNode().getEnumReflexionDisplayNode().getValue();
			return ImpactTools.getTypeOndeMask(balayage, reflexionDisplay);
		}
		case PrepVerif_VerificationCaleVitesse:
			return ImpactTools.getTypeOndeMask(getSpecimenSpeedContext().getEnumTypeOndeNode().getValue());

		case PrepVerif_VerificationSabotVitesse:
		case PrepVerif_Equilibrage:
		case PrepVerif_VerificationSabotAngleHauteur:
			// Fixed mask for these sabot and balancing checks, whatever the balayage.
			return 8;

		case PrepVerif_VerificationCodeur:
		case PrepVerif_ZeroCalibration:
		case PrepVerif_Piece:
			return 0;

		default:
			throw new IllegalArgumentException();
		}
	}

	@Override
	public int getTypeOndes() {
		// Reads the balayage node directly, not through getBalayage, so the multi-element and mode
		// checks there do not apply.
		return getTypeOndes((Balayage) getRafaleNode().getCalibrationTirsNode()
				.getCalibrationBalayageNode()
				.getBalayageNode()
				.getValue());
	}

	@Override
	public int getTypePlanControle() {
		return 0;
	}

	@Override
	public int getTypeSensOrientation() {
		return 0;
	}

	@Override
	public double getCouplantVelocity() {
		return 0;
	}

	@Override
	public double getVitessePieceOndeL() {
		switch (mode) {
		case PrepVerif_VerificationCaleVitesse:
			// Depends on the UiCalibrationTempsPr presenter's context being a
			// SpecimenSpeedContext. Any other type throws ClassCastException.
			return ((SpecimenSpeedContext) APresenterEx.getPresenter(UiCalibrationTempsPr.class).getContext())
					.getVitesseOndeLNode().getValue();
		case PrepVerif_VerificationSabotVitesse:
			// In sabot speed verification, the speed under verification on the current
			// transducer's sabot is returned as the specimen L-wave speed as well.
			return facade.getGlobalContext().getCurrentTransducerNode()
					.getVerificationSabotVitesseNode().getVitesseNode().getValue();
		default:
			return getMateriau().getVitesseOndeL();
		}
	}

	@Override
	public double getVitessePieceOndeT() {
		switch (mode) {
		case PrepVerif_VerificationCaleVitesse:
			return ((SpecimenSpeedContext) APresenterEx.getPresenter(UiCalibrationTempsPr.class).getContext())
					.getVitesseOndeTNode().getValue();
		default:
			return getMateriau().getVitesseOndeT();
		}
	}

	@Override
	public double getVitesseSabotOndeL() {
		switch (mode) {
		case PrepVerif_VerificationSabotVitesse:
			return facade.getGlobalContext().getCurrentTransducerNode()
				.getVerificationSabotVitesseNode().getVitesseNode().getValue();
		default:
			// The emission transducer's sabot on the current rafale takes precedence over the
			// current transducer's sabot. When neither has a sabot, 0 is returned.
			if (facade.getGlobalContext().getCurrentRafaleNode().getTransducerEmissionNode().getSabotNode().getValue() != null) {
				return facade.getGlobalContext().getCurrentRafaleNode().getTransducerEmissionNode().getSabotNode().getGeometrieSabotNode().getVitesseNode().getValue();
			} else if (facade.getGlobalContext().getCurrentTransducerNode().getSabotNode().getValue() != null) {
				return facade.getGlobalContext().getCurrentTransducerNode().getSabotNode().getGeometrieSabotNode().getVitesseNode().getValue();
			} else {
				return 0;
			}
		}
	}

	@Override
	public ZonePanel getZonePanelClone() {
		throw new UnsupportedOperationException("method ChampSonsEx getChampsonsEx() non supported");
	}

	@Override
	public boolean hasAngle() {
		boolean res = false;

		Balayage balayage = (Balayage) getRafaleNode().getCalibrationTirsNode()
				.getCalibrationBalayageNode()
				.getBalayageNode()
				.getValue();

		// Only a sectorial scan counts as having an angle.
		if (balayage instanceof BalayageSectoriel)
			res = true;

		return res;
	}

	private boolean isBalayageImportCivaLaws() {
		Balayage balayage = (Balayage) getRafaleNode().getCalibrationTirsNode()
				.getCalibrationBalayageNode()
				.getBalayageNode()
				.getValue();
		return balayage instanceof BalayageImportCivaLaws;
	}

	@Override
	public boolean hasTrajets() {
		switch (mode) {
		case Calibration_BeamBalancing:
		case Calibration_AmplitudeMultiTCG:
		case Calibration_AmplitudeMultiAVG:
		case Calibration_AmplitudeManual:
		case Calibration_PosBal:
		case Calibration_PosBalATFM:
		case Acquisition_Enregistrement:
		case Calibration_Porte:
		case Relecture:
		case Calibration_GridVerification: {
			// Either the scan's own native trajet or the nominal trajet from calibration PE is
			// enough to report trajets.
			INativeTrajet nativeTrajet = getCalibrationBalayageNode().getBalayageNode().getNativeTrajetNode().getValue();
			if (nativeTrajet != null)
				return true;
			// Trajet nominal
			INativeTrajet nativeTrajetNominal =
					rafaleNode.getCalibrationTirsNode().getCalibrationPENode().getNativeTrajetNominalNode().getValue();
			if (nativeTrajetNominal != null)
				return true;
			else
				return false;
		}

		case Calibration_AmplitudeMono:
		case Calibration_PorteMono:
		case Reglage_Deplacement:
		case PrepVerif_VerificationCaleVitesse:
		case PrepVerif_VerificationSabotVitesse:
		case PrepVerif_Equilibrage:
		case PrepVerif_VerificationSabotAngleHauteur:
		case PrepVerif_VerificationCodeur:
		case PrepVerif_ZeroCalibration:
		case Calibration_Bart_PA:
		case Calibration_Bart_ExRy:
		case Calibration_Bart_Conv:
		case Calibration_Bart_IO:
		case PrepVerif_Piece:
			// These modes always report trajets without checking any node. TofdConv never does.
			return true;

		case Calibration_TofdConv:
			return false;

		default:
			throw new RuntimeException("this case is not allowed"); //$NON-NLS-1$
		}
	}

	@Override
	public void initDeplacement(float pasBalayage, int nbPasBalayage, float pasIncremental, int nbPasIncremental,
			int choixTrajIncBal, int choixSautLigne, ICodersModel codersModel) {
		throw new UnsupportedOperationException("method void initDeplacement() non supported");
	}

	@Override
	public boolean isConfigurationBalayageSimple() {
		throw new UnsupportedOperationException("method ChampSonsEx getChampsonsEx() non supported");
	}

	@Override
	public boolean isConfigurationDDF() {
		return false;
	}

	@Override
	public boolean isDecoupageLineaire() {
		return getTransducerNode(IImmutableModelImpact.EnumModeER.RECEPTION)
				.getSondeNode().getDecoupageNode().getValue() instanceof DecMultiLineaire;
	}

	@Override
	public boolean isFTP() {
		// Single-element probes return false before the balayage node is read. Preparation and
		// verification modes are always false.
		if (!isMultiElem())
			return false;

		switch (mode) {
		case PrepVerif_VerificationCaleVitesse:
		case PrepVerif_VerificationSabotVitesse:
		case PrepVerif_Equilibrage:
		case PrepVerif_VerificationSabotAngleHauteur:
		case PrepVerif_VerificationCodeur:
		case PrepVerif_ZeroCalibration:
		case PrepVerif_Piece:
			return false;
		default:
			return getRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getValue() instanceof FTP;
		}
	}

	@Override
	public boolean isATFM() {
		// Same guards as isFTP: false for single-element probes and for preparation and
		// verification modes.
		if (!isMultiElem())
			return false;

		switch (mode) {
		case PrepVerif_VerificationCaleVitesse:
		case PrepVerif_VerificationSabotVitesse:
		case PrepVerif_Equilibrage:
		case PrepVerif_VerificationSabotAngleHauteur:
		case PrepVerif_VerificationCodeur:
		case PrepVerif_ZeroCalibration:
		case PrepVerif_Piece:
			return false;
		default:
			return getRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getValue() instanceof ATFM;
		}
	}

	@Override
	public boolean isHysteresisAvailable() {
		throw new UnsupportedOperationException("method ChampSonsEx getChampsonsEx() non supported");
	}

	@Override
	public boolean isInstrumented() {
		return false;
	}

	@Override
	public boolean isModeleUnisequentielUniforme() {
		throw new UnsupportedOperationException("method ChampSonsEx getChampsonsEx() non supported");
	}

	@Override
	public boolean isMultiElem() {
		// Bart_Conv is always treated as single-element, whatever the probe's decoupage.
		if(getMode() == ModelMode.Calibration_Bart_Conv)
			return false;
		Decoupage dec = (Decoupage) getTransducerNode(IImmutableModelImpact.EnumModeER.RECEPTION)
				.getSondeNode().getDecoupageNode().getValue();
		// Only linear and matrix decoupages count as multi-element. A null decoupage gives false.
		return dec instanceof DecMultiLineaire || dec instanceof DecMultiMatriciel;
	}

	public boolean isBalayageElementaire() {
		return false;
	}

	@Override
	public boolean isNumeroSegmentDansPieceOK() {
		return true;
	}

	@Override
	public boolean isTOFDModel() {
		ConfigurationSonde conf = (ConfigurationSonde) getTransducerNode(IImmutableModelImpact.EnumModeER.EMISSION).getSondeNode().getConfigurationSondeNode().getValue();
		return (conf != null) && (conf instanceof ConfigSondeTOFD);
	}

	boolean isThicknessAvailable() {
		GeometrieNode geomNode = getGeometrieNode();
		Geometrie geom;
		// Short-circuit evaluation ensures geom is assigned only after geomNode is known to be
		// non-null, and before the second instanceof test.
		return (geomNode != null) &&
				((geom = geomNode.getValue()) instanceof Parallelepipede || geom instanceof CylindreExterne);
	}

	@Override
	public boolean isValid() {
		return true;
	}

	@Override
	public Repere3D positionZonePanel(ZonePanel zonepanel) {
		throw new UnsupportedOperationException("method ChampSonsEx getChampsonsEx() non supported");
	}

	@Override
	public void recherchePointsExtremes(String desc, double[] pts) {
		throw new UnsupportedOperationException("method ChampSonsEx getChampsonsEx() non supported");
	}

	@Override
	public void releaseResources() {
		if (getServicesCiva() != null)
			getServicesCiva().releaseModel();
	}

	@Override
	public void saveTo(File file) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void saveTrajets(File file) {
		throw new UnsupportedOperationException("method ChampSonsEx getChampsonsEx() non supported");
	}

	@Override
	public void setOffsetHysteresis(double offset) {
		throw new UnsupportedOperationException("method ChampSonsEx getChampsonsEx() non supported");
	}

	@Override
	public DA_Point transformCapteurVersPiece(long lig_index, long bal_index, DA_Point pt) {
		throw new UnsupportedOperationException("method ChampSonsEx getChampsonsEx() non supported");
	}

	@Override
	public IPieceGeometryAccessor getPieceGeometryAccessor() {
		throw new UnsupportedOperationException("method ChampSonsEx getPieceGeometryAccessor() non supported");
	}

	/**
	 * Throws for a non-FTP balayage and for modes not listed, including BeamBalancing, Bart_IO and
	 * the preparation and verification modes.
	 */
	static EnumRebond getFTPTypeRebond(IImmutableModelImpact model, Balayage balayage) {
		if (!(balayage instanceof FTP))
			throw new IllegalArgumentException();

		switch (model.getMode()) {
		case Calibration_AmplitudeMultiTCG:
		case Calibration_AmplitudeMultiAVG:
		case Calibration_AmplitudeManual:
		case Calibration_AmplitudeMono:
		case Calibration_PosBal:
		case Calibration_PosBalATFM:
		case Calibration_TofdConv:
		case Acquisition_Enregistrement:
		case Calibration_Porte:
		case Calibration_PorteMono:
		case Relecture:
		case Reglage_Deplacement:
		case Calibration_GridVerification:
		case Calibration_Bart_PA:
		case Calibration_Bart_ExRy:
		case Calibration_Bart_Conv: {
			// In ATFM the bounce type is always DIRECT, whatever the FTP settings.
			if (model.isATFM())
				return EnumRebond.DIRECT;
			else
				return FTPTools.getTypeRebond((FTP) balayage);
		}
		default:
			throw new IllegalArgumentException();
		}
	}

	@Override
	public EnumRebond getFTPTypeRebond() {
		return getFTPTypeRebond(this,
				rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode()
						.getBalayageNode().getFTPNode().getValue());
	}

	@Override
	public TransducerNode getTransducerNode(IImmutableModelImpact.EnumModeER mode) {
		return transducerNode;
	}

	@Override
	public Transducer getTransducer(IImmutableModelImpact.EnumModeER mode) {
		return getTransducerNode(mode).getValue();
	}

	@Override
	public EnumConnector getConnector(){
		return connectorNode.getValue();
	}

	@Override
	public int getNbTirs() {
		// Bart_Conv always counts one shot, without reading the rafale.
		if(getMode() == ModelMode.Calibration_Bart_Conv)
			return 1;
		if(getMode() == ModelMode.PrepVerif_Equilibrage) {
		}
		return ImpactTools.computeNbTirs(rafaleNode.getValue());
	}

	@Override
	public double[] getCoeffAmplificationEquilibrage() {
		// One gain per platform PA channel, defaulting to 1.0, so channels outside the probe's
		// decoupage, or all channels when no gains are set, keep unit amplification.
		final double[] result = new double[halPlatformProperties.getCountOfPAChannelMax()];
		Arrays.fill(result, 1.0);
		TransducerNode transducerNode = getTransducerNode(IImmutableModelImpact.EnumModeER.RECEPTION);
		Decoupage decoupage = (Decoupage) transducerNode.getSondeNode().getDecoupageNode().getValue();
		// A null or mono-element decoupage returns the all-1.0 array unchanged. Only then is the
		// cast to DecMulti reached.
		if (decoupage != null && !ImpactTools.isDecoupageMonoElem(decoupage)) {
			final List<Double> model = transducerNode.getEquilibrageNode().getAmplicationParVoieNode().getObservableList();
			DecMulti decMulti = (DecMulti) decoupage; 
			if (model != null) {
				// The decoupage's first channel is 1-based, so value i goes to result[i + first -
				// 1], and at most result.length - first + 1 slots remain from there. Example: 64
				// platform channels, first channel 5, 16 gains: maxId = min(16, 60) = 16, filling
				// indices 4 to 19, and every other channel keeps 1.0.
				int maxId = Math.min(model.size(), result.length - decMulti.getFirstChannel() + 1);
				for(int i = 0; i < maxId; i++){
					result[i+decMulti.getFirstChannel()-1] = model.get(i);
				}
			}
		}
		return result;
	}

	@Override
	public double getDtEchHR() {
		return ImpactTools.getDt(getTransducer(IImmutableModelImpact.EnumModeER.RECEPTION));
	}

	@Override
	public RayPath3D getRayPath3D(int idTir) {
		int nbTir = getShotCount();
		// Splits a flat shot id into sequence and shot. Example: 8 shots per sequence, idTir 19
		// gives sequence 2, shot 3. A shot count of zero throws ArithmeticException.
		return getRayPath3D(idTir / nbTir, idTir % nbTir);
	}

	@Override
	public RayPath3D getRayPath3D(int sequenceIndex, int shotIndex) {
		double [] rays = getTrajet3D(0, 0, sequenceIndex, shotIndex, getTypeOndes());
		return computeRayPath3D(rays);
	}
}
