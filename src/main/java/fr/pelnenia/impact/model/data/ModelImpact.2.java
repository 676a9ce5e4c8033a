package fr.pelnenia.impact.model.data;

import fr.pelnenia.amtools.html.HtmlTreeNode;
import fr.pelnenia.ceaaccess.model.us.EspaceRepresentation;
import fr.pelnenia.ceaaccess.model.us.IModelUS;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.HardwarePropertiesManager;
import fr.pelnenia.impact.core.IFacade;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.ServicesCivaModel;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.node.model.TransducerPositionningNode;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.CalibrationBart;
import fr.pelnenia.impact.uimodel.TestExRy;
import fr.pelnenia.impact.uimodel.TransducerPositionning;
import fr.pelnenia.impact.uimodel.TransducerReference;
import fr.pelnenia.impact.util.ImpactTools;
import fr.m2m.hal.fw.properties.IHALFirmwareProperties;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Each mode-dependent getter dispatches on the fixed mode to the node of the current step. It
 * throws UnsupportedOperationException for any mode not listed, so a new ModelMode value must be
 * added to every switch.
 */
public class ModelImpact implements IModelImpact
{
	private final IFacade facade;
	private final RafaleNode rafaleNode;
	private final TransducerNode transducerNode;
	private final ModelMode mode;
	private final IRONode<IHALFirmwareProperties> fwPropertiesNode;

	@Override
	public double getAmplitudeRefValue()
	{
		// Returns NaN when no firmware properties are loaded, so callers must handle NaN instead
		// of an exception.
		IHALFirmwareProperties fwProperties = fwPropertiesNode.getValue();
		if (fwProperties==null)
			return Double.NaN;

		// @formatter:off
		switch (fwProperties.type()) {
			case EHALFwATFMProperties : 
				return fwProperties.asFwATFMProperties().getATFMAmplitudeRefValue();
			case EHALFwStandardProperties : 
				// For standard firmware, multi-element transducers use the elementary reference
				// when scanning element by element and the summed reference otherwise.
				// Single-element transducers use the conventional reference.
				if (isMultiElem()) {
					if (isBalayageElementaire())
						return fwProperties.asFwStandardProperties().getPAElemAmplitudeRefValue();
					return fwProperties.asFwStandardProperties().getPASumAmplitudeRefValue();
				}
				return fwProperties.asFwStandardProperties().getConvAmplitudeRefValue();
			case EHALFwTFMProperties :
				// With PCI on TFM firmware, the reference is computed from the rafale instead of
				// read from the firmware.
				if (isPCI()) {
					return ImpactTools.computeAmpRef(rafaleNode.getValue());
				}
				return fwProperties.asFwTFMProperties().getTFMAmplitudeRefValue();
			default :
				throw new UnsupportedOperationException();
		}
		// @formatter:on
	}

	/**
	 * Durée de retard à prendre en compte sur la nappe de données
	 */
	@Override
	public double getDigitDelay()
	{
		return getDigitDelayNode().getValue().doubleValue();
	}

	@Override
	public IRONode<Double> getDigitDelayNode()
	{
		// @formatter:off
		switch (mode) {
			case Relecture :
			case Acquisition_Enregistrement : return getRafaleNode().getRafaleParamAcqNode().getDepartNode();
			case Calibration_AmplitudeMultiTCG :
			case Calibration_AmplitudeMultiAVG :
			case Calibration_AmplitudeManual : return getRafaleNode().getCalibrationAmplitudeNode().getDepartNode();
			case Calibration_AmplitudeMono : return getRafaleNode().getCalibrationAmplitudeNode().getCalibrationAmplitudeMonoNode().getDepartNode();
			case Calibration_BeamBalancing : return getBeamBalancingContext().getDepartNode();
			case Calibration_Bart_ExRy :   // Dans tous ces cas le départ est identique. Seule la liste des voies à émettre diffère
			case Calibration_Bart_PA :
			case Calibration_Bart_Conv :
			case Calibration_Bart_IO : return this.getImpactNode().getCalibrationNode().getCalibrationBartNode().getDepartNode();	
			case Calibration_PosBal : 
			case Calibration_PosBalATFM : 
				// The same mono-PE test selects the node in getRangeNode and getDepth. All three
				// must stay in step, or the delay and depth come from different nodes.
				if (ImpactTools.isMonoPE(getTransducer(EnumModeER.EMISSION)))
					return getRafaleNode().getCalibrationTirsNode().getCalibrationPENode().getDepartNode();
				else
					return getRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getDepartNode();
			case Calibration_GridVerification : return getRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getFTPNode().getGridVerificationNode().getDepartNode();
			case Calibration_Porte :
			case Calibration_PorteMono : return getRafaleNode().getPortesNode().getDepartNode(); 
			case Calibration_TofdConv : return getRafaleNode().getCalibrationTirsNode().getCalibrationTofdConvNode().getDepartNode();
			case Reglage_Deplacement : 
			case PrepVerif_VerificationCodeur :
			// Modes without an acquisition window get a node that holds 0 instead of a node from
			// the tree.
			case PrepVerif_Piece : return NodeFactory.getInstance().createExternalNode(Double.valueOf(0));
			case PrepVerif_VerificationCaleVitesse : return getSpecimenSpeedContext().getDepartNode();
			case PrepVerif_VerificationSabotVitesse : return facade.getGlobalContext().getCurrentTransducerNode().getVerificationSabotVitesseNode().getDepartNode(); 
			case PrepVerif_Equilibrage : return getTransducerNode(EnumModeER.EMISSION).getEquilibrageNode().getDepartNode();
			case PrepVerif_VerificationSabotAngleHauteur : return getTransducerNode(EnumModeER.EMISSION).getVerificationSabotAngleHauteurNode().getDepartNode();
			case PrepVerif_ZeroCalibration : return getTransducerNode(EnumModeER.EMISSION).getZeroCalibrationNode().getDepartNode();
			}
		// @formatter:on
		throw new UnsupportedOperationException("Unknown mode : " + mode);
	}

	/** Retourne le noeud pour la gamme selon le mode */
	@Override
	public IRONode<Double> getRangeNode()
	{
		// @formatter:off
		switch (mode) {
			case Calibration_AmplitudeMultiTCG :
			case Calibration_AmplitudeMultiAVG :
			case Calibration_AmplitudeManual : return getRafaleNode().getCalibrationAmplitudeNode().getProfondeurNode();
			case Calibration_AmplitudeMono : return getRafaleNode().getCalibrationAmplitudeNode().getCalibrationAmplitudeMonoNode().getProfondeurNode();
			case Calibration_BeamBalancing : return getBeamBalancingContext().getBeamBalancingNode().getProfondeurNode();
			case Calibration_Bart_ExRy : 
			case Calibration_Bart_PA :
			case Calibration_Bart_Conv :
			case Calibration_Bart_IO : return getImpactNode().getCalibrationNode().getCalibrationBartNode().getProfondeurNode();
			case Calibration_PosBal : 
			case Calibration_PosBalATFM : 
				if (ImpactTools.isMonoPE(getTransducer(EnumModeER.EMISSION)))
					return getRafaleNode().getCalibrationTirsNode().getCalibrationPENode().getProfondeurNode();
				else 
					return getRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getProfondeurNode();
			case Calibration_GridVerification : return getRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getFTPNode().getGridVerificationNode().getProfondeurNode();
			case Calibration_Porte : 
			case Calibration_PorteMono : return getRafaleNode().getPortesNode().getProfondeurNode();
			case Calibration_TofdConv : return getRafaleNode().getCalibrationTirsNode().getCalibrationTofdConvNode().getProfondeurNode();
			case Reglage_Deplacement : 
			case PrepVerif_VerificationCodeur :
			case PrepVerif_Piece : return NodeFactory.getInstance().createExternalNode(Double.valueOf(0));
			case PrepVerif_VerificationCaleVitesse : return getSpecimenSpeedContext().getProfondeurNode();
			case PrepVerif_VerificationSabotVitesse : return facade.getGlobalContext().getCurrentTransducerNode().getVerificationSabotVitesseNode().getProfondeurNode();
			case Acquisition_Enregistrement :
			case Relecture : return getRafaleNode().getRafaleParamAcqNode().getProfondeurNode();
			case PrepVerif_Equilibrage : return getTransducerNode(EnumModeER.EMISSION).getEquilibrageNode().getProfondeurNode();
			case PrepVerif_VerificationSabotAngleHauteur : return getTransducerNode(EnumModeER.EMISSION).getVerificationSabotAngleHauteurNode().getProfondeurNode();
			case PrepVerif_ZeroCalibration : return getTransducerNode(EnumModeER.EMISSION).getZeroCalibrationNode().getProfondeurNode();
		}
		// @formatter:on
		throw new UnsupportedOperationException("Unknown mode : " + mode);
	}

	@Override
	public double getTimeDelay()
	{
		// Délai du wedge en acquisition, 0 dans les autres modes
		switch (mode) {
			// Only Acquisition_Enregistrement adds the wedge delay. Relecture gets 0 even though
			// it shares the acquisition start node.
			case Acquisition_Enregistrement : return getRafaleNode().getAcquisitionWedgeDelayNode().getValue().doubleValue();
			default : return 0.0;
		}
	}

	/**
	 * Profondeur de calcul en CIVA (Calcul en double précision)
	 */
	protected double getDepth()
	{
		// @formatter:off
		switch (mode) {
			case Acquisition_Enregistrement : 
			case Reglage_Deplacement : 
			// Unlike getRangeNode and getDigitDelayNode, which return 0 for Reglage_Deplacement,
			// this reads the acquisition depth in that mode.
			case Relecture : return getRafaleNode().getRafaleParamAcqNode().getProfondeurNode().getValue().doubleValue();			
			case Calibration_AmplitudeMultiTCG :
			case Calibration_AmplitudeMultiAVG :
			case Calibration_AmplitudeManual :  return getRafaleNode().getCalibrationAmplitudeNode().getProfondeurNode().getValue().doubleValue();
			case Calibration_AmplitudeMono : return getRafaleNode().getCalibrationAmplitudeNode().getCalibrationAmplitudeMonoNode().getProfondeurNode().getValue().doubleValue();
			case Calibration_BeamBalancing : return getBeamBalancingContext().getProfondeurNode().getValue().doubleValue();
			case Calibration_PosBal :
			case Calibration_PosBalATFM :
				if (ImpactTools.isMonoPE(getTransducer(EnumModeER.EMISSION)))
					return getRafaleNode().getCalibrationTirsNode().getCalibrationPENode().getProfondeurNode().getValue().doubleValue();
				else
					return getRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getProfondeurNode().getValue().doubleValue();
			case Calibration_GridVerification : return getRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getFTPNode().getGridVerificationNode().getProfondeurNode().getValue().doubleValue();
			case Calibration_Porte : 
			case Calibration_PorteMono : return getRafaleNode().getPortesNode().getProfondeurNode().getValue().doubleValue();
			case Calibration_TofdConv : return getRafaleNode().getCalibrationTirsNode().getCalibrationTofdConvNode().getProfondeurNode().getValue().doubleValue();
			case PrepVerif_VerificationCaleVitesse : return getSpecimenSpeedContext().getProfondeurNode().getValue().doubleValue();
			case PrepVerif_VerificationSabotVitesse : return facade.getGlobalContext().getCurrentTransducerNode().getVerificationSabotVitesseNode().getProfondeurNode().getValue().doubleValue();
			case PrepVerif_Equilibrage : return getTransducerNode(EnumModeER.EMISSION).getEquilibrageNode().getProfondeurNode().getValue().doubleValue();
			case PrepVerif_VerificationSabotAngleHauteur : return getTransducerNode(EnumModeER.EMISSION).getVerificationSabotAngleHauteurNode().getProfondeurNode().getValue().doubleValue();
			case PrepVerif_VerificationCodeur : 
			// A depth of 0 makes getDigitDepth return 1, the single point at the start.
			case PrepVerif_Piece : return 0.0;
			case PrepVerif_ZeroCalibration : return getTransducerNode(EnumModeER.EMISSION).getZeroCalibrationNode().getProfondeurNode().getValue().doubleValue();
			case Calibration_Bart_ExRy:
			case Calibration_Bart_PA:
			case Calibration_Bart_Conv:
			case Calibration_Bart_IO: return this.getImpactNode().getCalibrationNode().getCalibrationBartNode().getProfondeurNode().getValue().doubleValue();
			}
		// @formatter:on
		throw new UnsupportedOperationException("Unknown mode : " + mode);
	}

	/**
	 * Profondeur de calcul en nombre de points (entier)
	 * Est calculé à partir de getDepth()
	 */
	@Override
	public int getDigitDepth()
	{
		// 1+ pour tenir compte du point 0 de calcul superposé au point de départ
		int nbEch = 1 + (int) Math.round(getDepth() / getSamplingPeriod());
		// Math.round returns a long, and the int cast turns Long.MAX_VALUE into -1. So nbEch is 0
		// when depth/period is +Infinity (a zero period) or lies in [-1.5, -0.5). A NaN ratio
		// rounds to 0 and yields 1, not the minimum. Example: depth 10, period 0.01 gives 1 + 1000
		// = 1001 points.
		if (nbEch == 0) nbEch = HardwarePropertiesManager.getCountOfSampleMin100MHz(); // nombre minimum de points calculables
		return nbEch;
	}

	@Override
	public EspaceRepresentation getEspaceRepresentation(double first_time, double last_time, int mode) throws InterruptedException
	{
		return null;
	}

	@Override
	public IModelUS.ETypePlanControle getETypePlanControle()
	{
		return null;
	}

	@Override
	public double getFrequenceCentrale()
	{
		return -1;
	}

	@Override
	public ByteBuffer getFTPTofByteBuffer()
	{
		return getBalayageNode().getFTPNode().getTOFNode().getValue();
	}

	private PieceParametriqueNode getPieceParametriqueNode()
	{
		return facade.getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode();
	}

	private GeometrieNode getGeometrieNode()
	{
		return getPieceParametriqueNode().getGeometrieNode();
	}

	private TransducerPositionningNode getTransducerPositionningNode()
	{
		// The per-transducer entry is looked up with this model's transducerNode as the key.
		return facade.getImpactNode().getCalibrationNode().getRafalesNode().getMapTransducerPositionningNode().getElementNode(transducerNode);
	}

	@Override
	public TransducerReference getTransducerReference()
	{
		// Uses the same transducerNode key as the positioning lookup, here in the motion
		// references map.
		return facade.getImpactNode().getReglageNode().getMotionNode().getReferencesNode().getMapTransducerReferenceNode().getElementNode(transducerNode).getValue();
	}

	public TransducerPositionning getTransducerPositionning()
	{
		return getTransducerPositionningNode().getValue();
	}

	@Override
	public HtmlTreeNode getHtmlTreeNode()
	{
		throw new UnsupportedOperationException("method ChampSonsEx getChampsonsEx() non supported");
	}

	@Override
	public IFacade getImpactModelFacade()
	{
		return facade;
	}

	@Override
	public float[] getListAmplitudesReception(int ind_raf, int ind_seq, int ind_tirE, int ind_tirR)
	{
		return getServicesCiva().getListAmplitudesReception(ind_raf, ind_seq, ind_tirE, ind_tirR);
	}

	@Override
	public float[] getListRetardsEmission(int ind_raf, int ind_seq, int ind_tirE)
	{
		return getListRetardsEmission(this, getCalibrationBart(), ind_raf, ind_seq, ind_tirE);
	}

	/**
	 * Static so it can be called with any IImmutableModelImpact. calibrationBart is read only in
	 * Calibration_Bart_ExRy. In the default branch, only multi-element-delay transducers get
	 * computed delays; all others get a single 0.
	 */
	static float[] getListRetardsEmission(IImmutableModelImpact model, CalibrationBart calibrationBart, int ind_raf, int ind_seq, int ind_tirE)
	{
		// @formatter:off
		switch(model.getMode())
		{
		case Calibration_AmplitudeMono:
		case Calibration_TofdConv :
		case PrepVerif_ZeroCalibration :
		case Calibration_Bart_Conv : return new float[] {0};
		case PrepVerif_VerificationCaleVitesse : // TODO remettre les delays de codeur à retardes au besoin.
		case PrepVerif_VerificationSabotVitesse : // TODO remettre les delays de codeur à retardes au besoin.
		case PrepVerif_Piece : 
			// The array has one zero delay per element of the preparation aperture, so its length
			// must match the channel list from getListVoiesAvantReglages.
			float[] result = new float[model.getAperturePrepVerif()];
			Arrays.fill(result, 0f);
			return result;
		case PrepVerif_Equilibrage : // TODO remettre les delays de codeur à retardes au besoin.
		case PrepVerif_VerificationSabotAngleHauteur : 
		case Calibration_Bart_PA: return new float[] {0};
		case Calibration_Bart_ExRy: 
			TestExRy test = calibrationBart.getTestExRy();
			float[] delays = new float[test.getDelayEmission().size()];
			for (int i=0; i<delays.length; i++)
				delays[i] = test.getDelayEmission().get(i) / 1000f; // Passage à la µs
			return delays;
		default:
			if (ImpactTools.isDecMulti(model.getTransducer(EnumModeER.EMISSION)))
				return ServicesCivaModel.getListRetardsEmission(model.getReglagesUS(), ind_raf, ind_seq, ind_tirE);
			else
				return new float[] {0};
		}
		// @formatter:on
	}

	@Override
	public float[] getListRetardsReception(int ind_raf, int ind_seq, int ind_tirE, int ind_tirR)
	{
		return getListRetardsReception(this, getCalibrationBart(), ind_raf, ind_seq, ind_tirE, ind_tirR);
	}

	/**
	 * Follows the same per-mode rules as getListRetardsEmission, but uses reception delays and the
	 * reception transducer.
	 */
	static float[] getListRetardsReception(IImmutableModelImpact model, CalibrationBart calibrationBart, int ind_raf, int ind_seq, int ind_tirE, int ind_tirR)
	{
		// @formatter:off
		switch(model.getMode())
		{
		case Calibration_AmplitudeMono:
		case Calibration_TofdConv :
		case PrepVerif_ZeroCalibration :
		case Calibration_Bart_Conv : return new float[] {0};
		case PrepVerif_VerificationCaleVitesse : // TODO remettre les delays de codeur s'il y a besoin.
		case PrepVerif_VerificationSabotVitesse : // TODO remettre les delays de codeur s'il y a besoin.
		case PrepVerif_Piece : 
			float[] result = new float[model.getAperturePrepVerif()];
			Arrays.fill(result, 0f);
			return result;
		case PrepVerif_Equilibrage : 
		case PrepVerif_VerificationSabotAngleHauteur : 
		case Calibration_Bart_PA: return new float[] {0};
		case Calibration_Bart_ExRy: 
			TestExRy test = calibrationBart.getTestExRy();
			float[] delays = new float[test.getDelayReception().size()];
			for (int i=0; i<delays.length; i++)
				delays[i] = test.getDelayReception().get(i) / 1000f; // Passage à la µs
				// The loop body is only the assignment above, so this return runs once, after
				// every entry is filled.
				return delays;
		default:
			if (ImpactTools.isDecMulti(model.getTransducer(EnumModeER.RECEPTION)))
				return ServicesCivaModel.getListRetardsReception(model.getReglagesUS(), ind_raf, ind_seq, ind_tirE, ind_tirR);
			else
				return new float[] {0};
		}
		// @formatter:on
	}

	@Override
	public float[] getListRetardsReceptionAcquisition(int ind_raf, int ind_seq, int ind_tirE, int ind_tirR)
	{
		// Reads the computed reception delays directly, whatever the mode. The per-mode rules of
		// getListRetardsReception are not applied here.
		return getServicesCiva().getListRetardsReception(ind_raf, ind_seq, ind_tirE, ind_tirR);
	}

	@Override
	public int[] getListVoiesEmissions(int ind_raf, int ind_seq)
	{
		// The value of the scanning node is cast to Balayage, which is used only in the default
		// branch.
		return getListVoiesEmissions(this, getCalibrationBart(), (Balayage) getBalayageNode().getValue(), ind_raf, ind_seq);
	}

	static int[] getListVoiesEmissions(IImmutableModelImpact model, CalibrationBart calibrationBart, Balayage balayage, int ind_raf, int ind_seq)
	{
		// Runs before the mode switch, so single-element transducers always get channel 0. The
		// throwing modes below only throw for multi-element transducers.
		if (!model.isMultiElem()) return new int[] { 0 };

		// @formatter:off
		switch (model.getMode())
		{
		case Calibration_AmplitudeMono:
		case Calibration_TofdConv :
		case PrepVerif_ZeroCalibration :
		case Calibration_Bart_Conv : throw new UnsupportedOperationException();
		case PrepVerif_VerificationCaleVitesse : 
		case PrepVerif_VerificationSabotVitesse : 
		case PrepVerif_Piece : return getListVoiesAvantReglages(model);
		case PrepVerif_Equilibrage:
		case PrepVerif_VerificationSabotAngleHauteur :
		case Calibration_Bart_PA : return getListVoiesEmissionsEquilibrage(model, ind_seq);
		case Calibration_Bart_ExRy:
			TestExRy testExRy = calibrationBart.getTestExRy();
			List<Integer> list = new ArrayList<>();
			int count = 0;
			// Collects the indices whose emission flag is true, in ascending order. For example,
			// flags [false, true, true] give [1, 2]. No true flag gives an empty array.
			for (int i=0; i<testExRy.getChannelEmission().size(); i++) {
				if (testExRy.getChannelEmission().get(i)) {
					list.add(Integer.valueOf(i));
					count++;
				}
			}
			int[] voies = new int[count];
			for (int i=0; i<voies.length; i++) 
				voies[i] = list.get(i);
			return voies;
		default: return ServicesCivaModel.getListVoiesEmissions(balayage, ind_raf, ind_seq);
			}
		// @formatter:on
	}

	/**
	 * The sequence index is used as the single emitting channel, so sequence 3 fires only channel
	 * 3. The model argument is not read.
	 */
	private static int[] getListVoiesEmissionsEquilibrage(IImmutableModelImpact model, int nbSeq)
	{
		int[] result = new int[1];
		result[0] = nbSeq;
		return result;
	}

	private static int[] getListVoiesAvantReglages(IImmutableModelImpact model)
	{
		// Ouverture centrée sur les éléments disponibles
		int nbElements = Math.min(GekkoUtil.getApplication().getHAL().getPlatformProperties().getCountOfPAChannelReceptionMax(), model.getNbElementsTraducteur());
		int aperture = model.getAperturePrepVerif();
		// Centres the aperture on the usable elements, using integer division. Example: 64
		// elements and aperture 16 give channels 24..39; 63 elements give 23..38. An aperture
		// larger than nbElements gives a negative first index.
		int firstElem = (nbElements - aperture) / 2;
		int[] result = new int[aperture];
		for (int i = firstElem; i < firstElem + aperture; i++)
			result[i - firstElem] = i;
		return result;
	}
}
