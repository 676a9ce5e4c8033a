package fr.pelnenia.impact.model.data;
import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.core.IFacade;
import fr.pelnenia.impact.core.ImpactModelUtilities;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.ServicesCivaModel;
import fr.pelnenia.impact.core.node.model.ATFMNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.TestConvNode;
import fr.pelnenia.impact.core.node.model.TestExRyNode;
import fr.pelnenia.impact.core.node.model.TestPANode;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.uimodel.ATFM;
import fr.pelnenia.impact.uimodel.DecMono;
import fr.pelnenia.impact.uimodel.DecMulti;
import fr.pelnenia.impact.uimodel.Decoupage;
import fr.pelnenia.impact.uimodel.Desorientation;
import fr.pelnenia.impact.uimodel.EnumDacMode;
import fr.pelnenia.impact.uimodel.EnumTypeTestConv;
import fr.pelnenia.impact.uimodel.Equilibrage;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.uimodel.TestConv;
import fr.pelnenia.impact.uimodel.TestExRy;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.tdsalgo.Signal;
import fr.m2m.hal.platform.IPlatformProperties;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class ModelImpact implements IModelImpact {

	private final IFacade facade;

	private final RafaleNode rafaleNode;

	private final ModelMode mode;

	private final IPlatformProperties halPlatformProperties;

	/**
	 * @param rays un tableau contenant le trajet 3D décomposé en quadruplets (x,y,z,t)
	 * @return le trajet 3D dans un DTO
	 */
	public static RayPath3D computeRayPath3D(double[] rays) {
		// Values are read as (x,y,z,t) groups. For example, 12 values give 3 points: 9 coordinates
		// and 3 times. Trailing values that do not fill a group of four are dropped. A null input
		// gives an empty path.
		if (rays != null) {

			int nbPts = rays.length / 4;
			double[] trajectoires = new double[nbPts * 3];
			double[] tps = new double[nbPts];
			for (int pt = 0; pt < nbPts; pt++) {
				trajectoires[3 * pt] = rays[4 * pt];
				trajectoires[3 * pt + 1] = rays[4 * pt + 1];
				trajectoires[3 * pt + 2] = rays[4 * pt + 2];
				tps[pt] = rays[4 * pt + 3];
			}
			return new RayPath3D(trajectoires, tps);
		}
		return new RayPath3D(new double[0], new double[0]);
	}

	@Override
	public RayPath3D getRayPath3DDirect(int idTir) {
		// The flat shot id is split into a sequence and a shot. With 8 shots per sequence, id 19
		// gives sequence 2, shot 3. A shot count of zero throws ArithmeticException.
		int nbTir = getShotCount();
		return getRayPath3DDirect(idTir / nbTir, idTir % nbTir);
	}

	@Override
	public RayPath3D getRayPath3DDirect(int sequenceIndex, int shotIndex) {
		double[] trajet = getTrajet3D(0, 0, sequenceIndex, shotIndex, getTypeOndes());
		return computeRaypath3DDirect(trajet);
	}

	public static RayPath3D computeRaypath3DDirect(double[] trajet) {
		// Needs at least 12 values (three points). The first two points are kept, and the segment
		// from the second to the third point is extended to a length of 100000. Its time step is
		// scaled by the same factor, so the speed along the segment stays the same.
		if (trajet != null) {
			// Trajet par défaut issu du modèle
			double[] trajetOrig = trajet;
			// Trajet direct non tronqué
			double[] trajetFull = new double[9];
			double[] tpsFull = new double[3];
			trajetFull[0] = trajetOrig[0];
			trajetFull[1] = trajetOrig[1];
			trajetFull[2] = trajetOrig[2];
			tpsFull[0] = trajetOrig[3];
			trajetFull[3] = trajetOrig[0 + 4];
			trajetFull[4] = trajetOrig[1 + 4];
			trajetFull[5] = trajetOrig[2 + 4];
			tpsFull[1] = trajetOrig[3 + 4];
			double dx = trajetOrig[0 + 8] - trajetFull[3];
			double dy = trajetOrig[1 + 8] - trajetFull[4];
			double dz = trajetOrig[2 + 8] - trajetFull[5];
			double dt = trajetOrig[3 + 8] - tpsFull[1];
			double d = Math.sqrt(dx * dx + dy * dy + dz * dz);
			double length = 100000.0;
			// Worked example: if the segment is 50 long, f is 2000, so a dt of 1 gives an end time
			// 2000 after the second point. If the second and third points coincide, d is zero and
			// the extended point becomes infinite or NaN.
			double f = length / d;
			trajetFull[6] = trajetFull[3] + f * dx;
			trajetFull[7] = trajetFull[4] + f * dy;
			trajetFull[8] = trajetFull[5] + f * dz;
			tpsFull[2] = tpsFull[1] + f * dt;
			return new RayPath3D(trajetFull, tpsFull);
		}
		return new RayPath3D(new double[0], new double[0]);
	}

	@Override
	public RayPath3D getSynchronizedRayPath3D(int idTir) {
		int nbTir = getShotCount();
		return getSynchronizedRayPath3D(idTir / nbTir, idTir % nbTir);
	}

	@Override
	public RayPath3D getSynchronizedRayPath3D(int sequenceIndex, int shotIndex) {
		double[] trajet = getTrajet3D(0, 0, sequenceIndex, shotIndex, getTypeOndes());
		return computeSynchronizedRayPath3D(trajet);
	}

	public RayPath3D computeSynchronizedRayPath3D(double[] rays) {
		if (rays != null) {
			// Trajet par défaut issu du modèle
			double[] trajetOrig = rays;
			// Trajet direct non tronqué et synchronisé, partant de l'origine en temps
			// (t=0
			// sur l'entrée)
			int inputIndex = getNumeroSegmentDansPiece();
			double inputTime = trajetOrig[4 * inputIndex + 3];
			int nbPts = rays.length / 4;
			double[] trajetFull = new double[nbPts * 3];
			double[] tpsFull = new double[nbPts];
			for (int pt = 0; pt < nbPts; pt++) {
				trajetFull[3 * pt] = trajetOrig[4 * pt];
				trajetFull[3 * pt + 1] = trajetOrig[4 * pt + 1];
				trajetFull[3 * pt + 2] = trajetOrig[4 * pt + 2];
				tpsFull[pt] = trajetOrig[4 * pt + 3] - inputTime;
			}
			return new RayPath3D(trajetFull, tpsFull);
		}
		return new RayPath3D(new double[0], new double[0]);
	}

	@Override
	public RayPath3D getSynchronizedRayPath3DDirect(int idTir) {
		int nbTir = getShotCount();
		return getSynchronizedRayPath3DDirect(idTir / nbTir, idTir % nbTir);
	}

	@Override
	public RayPath3D getSynchronizedRayPath3DDirect(int sequenceIndex, int shotIndex) {
		double[] trajet = getTrajet3D(0, 0, sequenceIndex, shotIndex, getTypeOndes());
		return computeSynchonizedRayPath3DDirect(trajet);
	}

	public static RayPath3D computeSynchonizedRayPath3DDirect(double[] trajet) {
		if (trajet != null) {
			// Trajet par défaut issu du modèle
			double[] trajetOrig = trajet;
			// Trajet direct non tronqué et synchronisé, partant de l'origine en temps (t=0
			// sur l'entrée)
			if (trajet.length < 12) {
				double[] trajetFull = new double[6];
				double[] tpsFull = new double[2];
				trajetFull[0] = trajetOrig[0];
				trajetFull[1] = trajetOrig[1];
				trajetFull[2] = trajetOrig[2];
				tpsFull[0] = 0.0;
				double dx = trajetOrig[0 + 4] - trajetOrig[0];
				double dy = trajetOrig[1 + 4] - trajetOrig[1];
				double dz = trajetOrig[2 + 4] - trajetOrig[2];
				double dt = trajetOrig[3 + 4] - trajetOrig[3];
				double d = Math.sqrt(dx * dx + dy * dy + dz * dz);
				double length = 100000.0;
				double f = length / d;
				trajetFull[3] = trajetFull[0] + f * dx;
				trajetFull[4] = trajetFull[1] + f * dy;
				trajetFull[5] = trajetFull[2] + f * dz;
				tpsFull[1] = f * dt;
				return new RayPath3D(trajetFull, tpsFull);
			} else {
				// With three or more points, the second point is the time origin. The first point
				// gets the negated time of the second point, and the end time is counted from zero
				// at the second point.
				double[] trajetFull = new double[9];
				double[] tpsFull = new double[3];
				trajetFull[0] = trajetOrig[0];
				trajetFull[1] = trajetOrig[1];
				trajetFull[2] = trajetOrig[2];
				tpsFull[0] = -trajetOrig[3 + 4];
				trajetFull[3] = trajetOrig[0 + 4];
				trajetFull[4] = trajetOrig[1 + 4];
				trajetFull[5] = trajetOrig[2 + 4];
				tpsFull[1] = 0.0;
				double dx = trajetOrig[0 + 8] - trajetFull[3];
				double dy = trajetOrig[1 + 8] - trajetFull[4];
				double dz = trajetOrig[2 + 8] - trajetFull[5];
				double dt = trajetOrig[3 + 8] - trajetOrig[3 + 4];
				double d = Math.sqrt(dx * dx + dy * dy + dz * dz);
				double length = 100000.0;
				double f = length / d;
				trajetFull[6] = trajetFull[3] + f * dx;
				trajetFull[7] = trajetFull[4] + f * dy;
				trajetFull[8] = trajetFull[5] + f * dz;
				tpsFull[2] = f * dt;
				return new RayPath3D(trajetFull, tpsFull);
			}
		}
		return new RayPath3D(new double[0], new double[0]);
	}

	@Override
	public boolean isIIREnabled() {
		// Only the Bart calibration modes can turn off the IIR filter; in every other mode it is
		// always on.
		switch (getMode()) {
		case Calibration_Bart_PA:
		case Calibration_Bart_ExRy:
		case Calibration_Bart_Conv:
			return !getCalibrationBart().isIirFilterOff();
		default:
			return true;
		}
	}

	@Override
	public double getSkew(int numPlan) {
		return ImpactModelUtilities.getSkew(rafaleNode, numPlan);
	}

	@Override
	public int getNumPlan(double skew) {
		Desorientation desorientation = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode()
				.getBalayageNode().getBalayageSectorielNode().getDesorientationNode().getValue();
		if (desorientation != null)
			return ServicesCivaModel.selectPlan(desorientation, skew);
		// Without a desorientation, plan 0 is returned.
		return 0;
	}

	@Override
	public boolean useDacAna() {
		EnumDacMode dacMode = rafaleNode.getCalibrationAmplitudeNode().getDacModeNode().getValue();
		return dacMode != null && dacMode == EnumDacMode.ANALOG;
	}

	@Override
	public FTP getFTP() {
		if (isFTP()) {
			return rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getFTPNode()
					.getValue();
		}
		// Returns null when the scan is not FTP.
		return null;
	}

	@Override
	public ATFM getATFM() {
		return getATFMNode().getValue();
	}

	private ATFMNode getATFMNode() {
		return rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getATFMNode();
	}

	@Override
	public Signal getReferenceSignal() {
		throw new UnsupportedOperationException();
	}

	@Override
	public double getPeriodeEchantillonageSignalRef() {
		throw new UnsupportedOperationException();
	}

	private TestConvNode getTestConvNode() {
		return getImpactNode().getCalibrationNode().getCalibrationBartNode().getTestConvNode();
	}

	private TestPANode getTestPANode() {
		return getImpactNode().getCalibrationNode().getCalibrationBartNode().getTestPANode();
	}

	private TestExRyNode getTestExRyNode() {
		return getImpactNode().getCalibrationNode().getCalibrationBartNode().getTestExRyNode();
	}

	@Override
	public int getChannelMappingEmission(int channelIndex) {
		switch (getMode()) {
		case PrepVerif_Equilibrage:
		case PrepVerif_VerificationSabotAngleHauteur:
		case Calibration_Bart_PA:
		case Calibration_Bart_ExRy:
			// For a TRL probe that is not dual continuous, indices at or past the element count go
			// to the reception channels. Example: with 16 elements and first reception channel 32,
			// index 18 maps to 34. Lower indices fall through to the emission offset.
			if (ImpactTools.isTRL(getTransducer(IImmutableModelImpact.EnumModeER.RECEPTION))
					&& !ImpactTools.isDualContinuous(getTransducer(IImmutableModelImpact.EnumModeER.RECEPTION)))
				if (channelIndex >= getNbElementsTraducteur()) {
					return getFirstChannelReception() + channelIndex - getNbElementsTraducteur();
				}
			break;
		case Calibration_Bart_Conv:
			TestConv testConv = getImpactNode().getCalibrationNode().getCalibrationBartNode().getTestConvNode()
					.getValue();
			// In E_X_R_ONE conventional tests the index is used as the channel with no offset.
			if (testConv.getEnumTypeTestConv() == EnumTypeTestConv.E_X_R_ONE) {
				return channelIndex;
			} else {
				return getFirstChannelEmission() + channelIndex;
			}
		default:
			break;
		}
		return getFirstChannelEmission() + channelIndex;
	}

	public int getFirstChannelEmission() {
		Decoupage dec = getTransducer(IImmutableModelImpact.EnumModeER.EMISSION).getSonde().getDecoupage();
		switch (getMode()) {
		case Calibration_BeamBalancing:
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
		case PrepVerif_Equilibrage:
		case PrepVerif_VerificationSabotAngleHauteur:
		case PrepVerif_VerificationCodeur:
		case Calibration_Bart_PA:
		case Calibration_Bart_ExRy:
		case Calibration_Bart_IO:
		case PrepVerif_Piece:
		case PrepVerif_Sonde:
			// A DecMulti first channel has one subtracted, so first channel 1 gives 0. A DecMono
			// emission channel is returned unchanged. Any other Decoupage throws.
			if (dec instanceof DecMulti) {
				DecMulti decMulti = (DecMulti) dec;
				return decMulti.getFirstChannel() - 1;
			} else if (dec instanceof DecMono) {
				DecMono decMono = (DecMono) dec;
				return decMono.getEmissionChannel();
			} else {
				throw new UnsupportedOperationException();
			}
		case PrepVerif_VerificationCaleVitesse:
			if (dec instanceof DecMulti) {
				DecMulti decMulti = (DecMulti) dec;
				return decMulti.getFirstChannel() - 1;
			} else if (dec instanceof DecMono) {
				// In these verification modes a DecMono probe takes its emission channel from the
				// verification context, not from the Decoupage.
				return getSpecimenSpeedContext().getEmissionChannelNode().getValue().intValue();
			} else {
				throw new UnsupportedOperationException();
			}
		case PrepVerif_VerificationSabotVitesse:
			if (dec instanceof DecMulti) {
				DecMulti decMulti = (DecMulti) dec;
				return decMulti.getFirstChannel() - 1;
			} else if (dec instanceof DecMono) {
				return facade.getGlobalContext().getCurrentTransducerNode().getVerificationSabotVitesseNode()
						.getEmissionChannelNode().getValue().intValue();
			} else {
				throw new UnsupportedOperationException();
			}
		case PrepVerif_ZeroCalibration:
			return facade.getGlobalContext().getCurrentTransducerNode().getZeroCalibrationNode()
					.getEmissionChannelNode().getValue().intValue();
		case Calibration_Bart_Conv:
			return getNumRafale();
		default:
			// Modes not listed here have no emission channel and throw.
			throw new RuntimeException();
		}
	}

	@Override
	public Set<Integer> getEmissionChannels() {
		if (isMultiElem()) {
			Set<Integer> channels = new HashSet<>();
			switch (mode) {
			case PrepVerif_VerificationCaleVitesse:
			case PrepVerif_VerificationSabotVitesse:
			case PrepVerif_Piece:
				for (int channel : getListVoiesAvantReglages(this))
					channels.add(channel);
				break;
			case PrepVerif_Equilibrage:
			case PrepVerif_VerificationSabotAngleHauteur:
			case Calibration_Bart_PA:
				if (ImpactTools.isTRL(getTransducer(IImmutableModelImpact.EnumModeER.EMISSION))) {
					// A TRL probe emits on channels counted from twice the element count; other
					// probes use the element count.
					for (int channel : MathUtil.count(2 * getNbElementsTraducteur()))
						channels.add(channel);
				} else {
					for (int channel : MathUtil.count(getNbElementsTraducteur()))
						channels.add(channel);
				}
				break;
			case Calibration_Bart_ExRy:
				TestExRy test = getImpactNode().getCalibrationNode().getCalibrationBartNode().getTestExRyNode()
						.getValue();
				// Channel i is included only when flag i is set in the test.
				for (int i = 0; i < test.getChannelEmission().size(); i++) {
					if (test.getChannelEmission().get(i)) {
						channels.add(i);
					}
				}
				break;
			default:
				Equilibrage equilibrage = getTransducer(IImmutableModelImpact.EnumModeER.EMISSION).getEquilibrage();
				int[][] numbers = ImpactTools
						.computeEmissionElementNumbers(getTransducer(IImmutableModelImpact.EnumModeER.EMISSION));
				for (int[] raw : numbers) {
					for (int channel : raw) {
						// Channels disabled in the balancing settings are left out; with no
						// balancing settings, every computed channel is kept.
						if (equilibrage == null || equilibrage != null
								&& !equilibrage.getDisabledChannels().contains(channel)) {
							channels.add(channel);
						}
					}
				}
				break;
			}
			return channels;
		} else if (mode == (ModelMode.Calibration_Bart_Conv)) {
			Set<Integer> channels = new HashSet<>();
			TestConv testConv = getImpactNode().getCalibrationNode().getCalibrationBartNode().getTestConvNode()
					.getValue();
			if (testConv.getEnumTypeTestConv() == EnumTypeTestConv.E_X_R_ONE) {
				// Four to One select the single channels 3 to 0. All selects every channel from 0
				// up to the platform's maximum count of conventional channels.
				switch (testConv.getEnumEmissionChannelConv()) {
				case All:
					for (int i = 0; i < halPlatformProperties.getCountOfConvChannelMax(); i++)
						channels.add(i);
					break;
				case Four:
					channels.add(3);
					break;
				case Three:
					channels.add(2);
					break;
				case Two:
					channels.add(1);
					break;
				case One:
					channels.add(0);
					break;
				default:
					throw new UnsupportedOperationException();
				}
				return channels;
			}
		}
		// Single-element probes, and conventional tests other than E_X_R_ONE, always emit on
		// channel 0 alone.
		return Collections.singleton(0);
	}

	@Override
	public int getChannelMappingReception(int channelIndex) {
		switch (getMode()) {
		case PrepVerif_Equilibrage:
		case PrepVerif_VerificationSabotAngleHauteur:
		case Calibration_Bart_PA:
		case Calibration_Bart_ExRy:
			// For a TRL probe that is not dual continuous, the lower half of the indices is
			// counted from the first emission channel and the upper half from the first reception
			// channel.
			if (ImpactTools.isTRL(getTransducer(IImmutableModelImpact.EnumModeER.RECEPTION))
					&& !ImpactTools.isDualContinuous(getTransducer(IImmutableModelImpact.EnumModeER.RECEPTION))) {
				if (channelIndex < getNbElementsTraducteur()) {
					return getFirstChannelEmission() + channelIndex;
				} else {
					return getFirstChannelReception() + channelIndex - getNbElementsTraducteur();
				}
			}
			break;
		default:
			break;
		}
		return getFirstChannelReception() + channelIndex;
	}

}
