package fr.pelnenia.impact.model.data;
import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.context.BeamBalancingContext;
import fr.pelnenia.impact.context.CodeurContext;
import fr.pelnenia.impact.context.SpecimenSpeedContext;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.IFacade;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.node.validator.builders.reglageHard.TensionBuilder;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.imagerie.algo.common.UVGateAlgo;
import fr.pelnenia.impact.presenter.calibration.calibamp.beamBalancing.UiBeamBalancingPr;
import fr.pelnenia.impact.presenter.prepverif.cale.UiCalibrationTempsPr;
import fr.pelnenia.impact.presenter.prepverif.codeur.UiCodeurPr;
import fr.pelnenia.impact.presenter.tools.APresenter;
import fr.pelnenia.impact.presenter.tools.APresenterEx;
import fr.pelnenia.impact.uimodel.CalibrationBart;
import fr.pelnenia.impact.uimodel.Codeur;
import fr.pelnenia.impact.uimodel.DepthRange;
import fr.pelnenia.impact.uimodel.EnumConnector;
import fr.pelnenia.impact.uimodel.EnumMoyennage;
import fr.pelnenia.impact.uimodel.EnumOrientation;
import fr.pelnenia.impact.uimodel.EnumRecordingMode;
import fr.pelnenia.impact.uimodel.EnumReflexionDisplay;
import fr.pelnenia.impact.uimodel.EnumScanType;
import fr.pelnenia.impact.uimodel.EnumSignalForm;
import fr.pelnenia.impact.uimodel.EnumTypeSynchronisation;
import fr.pelnenia.impact.uimodel.Layout;
import fr.pelnenia.impact.uimodel.LayoutAcquisition;
import fr.pelnenia.impact.uimodel.MotionTrajectory;
import fr.pelnenia.impact.uimodel.Patchwork;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.Scan;
import fr.pelnenia.impact.uimodel.SoundpathRange;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.util.ImpactScannerTools;
import fr.pelnenia.impact.util.ImpactTools;
import fr.m2m.hal.settings.data.implementations.base.Gate;
import fr.m2m.hal.settings.data.interfaces.base.EThresholdType;
import fr.m2m.hal.settings.data.interfaces.base.IGate;
import java.util.List;

public class ModelImpact implements IModelImpact {
	private final IFacade facade;
	private final RafaleNode rafaleNode;
	private final TransducerNode transducerNode;
	private final IRONode<EnumConnector> connectorNode;
	private final ModelMode mode;

	/**
	 * Any threshold type other than the three listed throws, so a new type must be mapped here
	 * before gates can be built for it.
	 */
	private static EThresholdType getThresholdType(Porte porte) {
		switch (porte.getThreshold().getType()) {
			case ABSOLUTE:
				return EThresholdType.ABSOLUTE;
			case NEGATIVE:
				return EThresholdType.NEGATIVE;
			case POSITIVE:
				return EThresholdType.POSITIVE;
			default:
				throw new RuntimeException();
		}
	}

	/**
	 * The level is scaled by 100, so a level of 0.25 becomes a threshold of 25.
	 */
	private static double getThreshold(Porte porte) {
		return porte.getThreshold().getLevel() * 100.;
	}

	/**
	 * The digitization gate covers the whole digitized window with the same delay and depth for
	 * every timeslot. It has no threshold or peak detection, which is shown by a null type and
	 * mode and a NaN threshold.
	 */
	private static Gate createDigitGate(IImmutableModelImpact model, double digitDelay, double digitDepth) {
		Gate gate = new Gate(model.getTimeslotCount());
		gate.id = 32;
		gate.synchroId = 32;
		gate.isReferentGateForSynchro = false;
		gate.isSynchronized = false;
		gate.thresholdType = null;
		gate.peakDetectionMode = null;
		gate.threshold = Double.NaN;
		gate.setAllDelays(digitDelay);
		gate.setAllDepths(digitDepth);
		return gate;
	}

	/**
	 * Builds a measurement gate in one of two ways. A SoundpathRange gives one delay and depth for
	 * all timeslots. A DepthRange is turned into a time window per timeslot through its ray path.
	 * Any other range type leaves the delays and depths the Gate constructor set.
	 */
	private static Gate createMeasureGate(IImmutableModelImpact model, int gateId, Porte porte) {
		int nbTir = model.getShotCount();
		double digitStart = model.getDigitDelay();
		// End of the digitization window, for example a delay of 10, a sampling period of 0.01 and
		// a depth of 1000 give an end of 20.
		double digitEnd = digitStart + model.getSamplingPeriod() * model.getDigitDepth();
		Gate gate = new Gate(model.getTimeslotCount());
		gate.id = gateId;
		gate.synchroId = porte.getSynchroId();
		gate.isReferentGateForSynchro = porte.getSynchronisation() == EnumTypeSynchronisation.SYNCHRONISANTE;
		gate.isSynchronized = porte.getSynchronisation() == EnumTypeSynchronisation.SYNCHRONISEE;
		gate.peakDetectionMode = getPeakDetectionMode(porte);
		gate.thresholdType = getThresholdType(porte);
		gate.threshold = getThreshold(porte);
		if (porte.getRange() instanceof SoundpathRange) {
			double start;
			double end;
			if (porte.getSynchronisation() == EnumTypeSynchronisation.SYNCHRONISEE) {
				// synchronized gates are relative to the synchro gate, not to the digitization start
				start = MathUtil.clamp(((SoundpathRange) porte.getRange()).getStart(), 0., digitEnd - digitStart);
				end = MathUtil.clamp(((SoundpathRange) porte.getRange()).getEnd(), 0., digitEnd - digitStart);
			} else {
				start = MathUtil.clamp(((SoundpathRange) porte.getRange()).getStart(), digitStart, digitEnd);
				end = MathUtil.clamp(((SoundpathRange) porte.getRange()).getEnd(), digitStart, digitEnd);
			}
			gate.setAllDelays(start);
			// The depth is the width, end minus start, after both ends have been clamped into the
			// window.
			gate.setAllDepths(end - start);
		} else if ((Object) porte.getRange() instanceof DepthRange) {
			double start = ((DepthRange) (Object) porte.getRange()).getStart();
			double end = ((DepthRange) (Object) porte.getRange()).getEnd();
			// Each timeslot index is split into a sequence and a shot, with nbTir shots per
			// sequence. For example, with 4 shots timeslot 9 is sequence 2, shot 1. A shot count
			// of zero makes the division throw.
			for (int timeslotIndex : MathUtil.count(model.getTimeslotCount())) {
				RayPath3D limitedRaypath;
				if (porte.getSynchronisation() == EnumTypeSynchronisation.SYNCHRONISEE) {
					RayPath3D raypath = model.getSynchronizedRayPath3DDirect(timeslotIndex / nbTir, timeslotIndex % nbTir);
					limitedRaypath = raypath.limit(0., digitEnd - digitStart);
				} else {
					RayPath3D raypath = model.getRayPath3DDirect(timeslotIndex / nbTir, timeslotIndex % nbTir);
					limitedRaypath = raypath.limit(digitStart, digitEnd);
				}
				if (limitedRaypath != null) {
					// Delay and depth are the times at which the limited ray path reaches the
					// start and end depths. The depth is stored as the difference between them,
					// not as an absolute end time.
					gate.delayTable[timeslotIndex] = UVGateAlgo.computeCartesianTimeFromDepth(limitedRaypath, start);
					gate.depthTable[timeslotIndex] = UVGateAlgo.computeCartesianTimeFromDepth(limitedRaypath, end)
							- gate.delayTable[timeslotIndex];
					continue;
				}
				// ray path outside the digitization window: empty gate placed at the digitization end
				gate.delayTable[timeslotIndex] = digitEnd;
				gate.depthTable[timeslotIndex] = 0.;
			}
		}
		return gate;
	}

	@Override
	public IGate getGateForId(int gateId) {
		IGate deprecatedGate = ModelImpact.findGate(this.getGates(), gateId);
		return deprecatedGate;
	}

	/**
	 * Every mode must appear in this switch and in the other mode switches of this class, because
	 * an unlisted mode throws. Most calibration and acquisition modes use the rafale's PRF. Review
	 * and prep-verif modes use a fixed 1000, and the encoder check uses 100.
	 */
	@Override
	public double getPRF() {
		double prf = 0.0;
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
			case Calibration_GridVerification:
			case Calibration_Bart_PA:
			case Calibration_Bart_ExRy:
			case Calibration_Bart_Conv:
			case Calibration_Bart_IO:
				prf = this.getRafaleNode().getValue().getRafaleParamAcq().getPrf();
				break;
			case Relecture:
			case Reglage_Deplacement:
			case PrepVerif_VerificationCaleVitesse:
			case PrepVerif_VerificationSabotVitesse:
			case PrepVerif_Equilibrage:
			case PrepVerif_VerificationSabotAngleHauteur:
			case PrepVerif_ZeroCalibration:
			case PrepVerif_Piece:
				prf = 1000.;
				break;
			case PrepVerif_VerificationCodeur:
				prf = 100.;
				break;
			default:
				throw new IllegalArgumentException();
		}
		return prf;
	}

	/**
	 * Saturation detection is on only in the five calibration modes listed first.
	 */
	@Override
	public boolean isSaturationDetectionEnabled() {
		switch (getMode()) {
			case Calibration_BeamBalancing:
			case Calibration_AmplitudeMultiTCG:
			case Calibration_AmplitudeMultiAVG:
			case Calibration_AmplitudeManual:
			case Calibration_Porte:
				return true;
			case Calibration_AmplitudeMono:
			case Calibration_PosBal:
			case Calibration_PosBalATFM:
			case Calibration_TofdConv:
			case Acquisition_Enregistrement:
			case Calibration_PorteMono:
			case Relecture:
			case Reglage_Deplacement:
			case Calibration_GridVerification:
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
				return false;
			default:
				throw new IllegalArgumentException();
		}
	}

	/**
	 * TFM storage is on only during recording acquisition.
	 */
	@Override
	public boolean isTFMStorageEnabled() {
		switch (getMode()) {
			case Calibration_BeamBalancing:
			case Calibration_AmplitudeMultiTCG:
			case Calibration_AmplitudeMultiAVG:
			case Calibration_AmplitudeManual:
			case Calibration_AmplitudeMono:
			case Calibration_PosBal:
			case Calibration_PosBalATFM:
			case Calibration_TofdConv:
			case Calibration_Porte:
			case Calibration_PorteMono:
			case Relecture:
			case Reglage_Deplacement:
			case Calibration_GridVerification:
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
				return false;
			case Acquisition_Enregistrement:
				return true;
			default:
				throw new IllegalArgumentException();
		}
	}

	@Override
	public LayoutAcquisition getAcquisitionLayout() {
		return this.getImpactModelFacade().getImpactNode().getApplicationNode().getFamilleAppNode()
			.getLayoutAcquisitionNode().getValue();
	}

	@Override
	public boolean isUsedForScan(int numRafale, int gateIdSoft, EnumScanType... enumScanTypes) {
		return isUsedForScan(this.getAcquisitionLayout(), numRafale, gateIdSoft, enumScanTypes);
	}

	/**
	 * Returns true on the first scan that matches both the rafale and the gate and has one of the
	 * given scan types. With no scan types given, the result is always false.
	 */
	public static boolean isUsedForScan(LayoutAcquisition layoutAcquisition, int numRafale, int gateIdSoft,
			EnumScanType... enumScanTypes) {
		for (Layout layout : layoutAcquisition.getLayouts()) {
			for (Scan scan : layout.getScans()) {
				if (scan.getNumRafale() == numRafale && scan.getNumPorte() == gateIdSoft) {
					for (EnumScanType scanType : enumScanTypes) {
						if (scanType == scan.getScanType()) {
							return true;
						}
					}
				}
			}
		}

		return false;
	}

	@Override
	public boolean isAcquisitionAutoStopped() {
		return this.getTrajectoryNode().getAutoStopNode().getValue();
	}

	/**
	 * Returns null in every mode except the four Bart calibration modes.
	 */
	@Override
	public CalibrationBart getCalibrationBart() {
		if (this.mode != ModelMode.Calibration_Bart_Conv &&
			this.mode != ModelMode.Calibration_Bart_PA &&
			this.mode != ModelMode.Calibration_Bart_IO &&
			this.mode != ModelMode.Calibration_Bart_ExRy) {
			return null;
		}

		return this.facade.getImpactNode().getCalibrationNode().getCalibrationBartNode().getValue();
	}

	/**
	 * Where the signal form is read depends on the mode. Prep-verif modes use the global
	 * prep-verif setting, and calibration modes use the rafale node. Recording and review use the
	 * layout's per-rafale list, indexed by the current rafale number. TOFD calibration is never in
	 * envelope mode.
	 */
	@Override
	public boolean isEnvelopMode() {
		switch (getMode()) {
			case PrepVerif_VerificationCaleVitesse:
			case PrepVerif_VerificationSabotVitesse:
			case PrepVerif_Equilibrage:
			case PrepVerif_VerificationSabotAngleHauteur:
			case PrepVerif_VerificationCodeur:
			case PrepVerif_ZeroCalibration:
			case PrepVerif_Piece:
				return DefaultContext.getGlobalContext().getPrepVerifSignalFormNode().getValue() == EnumSignalForm.ENVELOPE;
			case Calibration_BeamBalancing:
			case Calibration_AmplitudeMultiTCG:
			case Calibration_AmplitudeMultiAVG:
			case Calibration_AmplitudeManual:
			case Calibration_AmplitudeMono:
			case Calibration_PosBal:
			case Calibration_PosBalATFM:
			case Calibration_Porte:
			case Calibration_PorteMono:
			case Reglage_Deplacement:
			case Calibration_GridVerification:
			case Calibration_Bart_PA:
			case Calibration_Bart_ExRy:
			case Calibration_Bart_Conv:
			case Calibration_Bart_IO:
				return this.getRafaleNode().getEnumSignalFormNode().getValue() == EnumSignalForm.ENVELOPE;
			case Acquisition_Enregistrement:
			case Relecture:
				if (this.getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode()
					.getEnumSignalFormListNode().getNodeAt(EnumSignalForm.class, this.getNumRafale()).getValue() == EnumSignalForm.ENVELOPE) {
					return true;
				} else {
					return false;
				}
			case Calibration_TofdConv:
				return false;
			default:
				throw new UnsupportedOperationException();
		}
	}

	@Override
	public boolean isTofERIdentical() {
		return getBalayageNode().getFTPNode().getTofERIdenticalNode().getValue();
	}

	@Override
	public MotionTrajectory getMotionTrajectory() {
		return this.getTrajectoryNode().getValue();
	}

	@Override
	public double getGainNumATFMProfil() {
		return getATFMNode().getGainNumZoneProfileNode().getValue();
	}

	/**
	 * Only the listed gate modes can report a synchronized gate. Even then, the id must be below
	 * 16 and within the rafale's gate list, or the answer is false.
	 */
	@Override
	public boolean isSynchronizedGate(int gateId) {
		switch (this.mode) {
			case PrepVerif_VerificationCaleVitesse:
			case PrepVerif_VerificationSabotVitesse:
			case PrepVerif_Equilibrage:
			case PrepVerif_VerificationSabotAngleHauteur:
			case PrepVerif_VerificationCodeur:
			case PrepVerif_ZeroCalibration:
			case PrepVerif_Piece:
				return false;
			case Calibration_BeamBalancing:
			case Calibration_AmplitudeManual:
			case Acquisition_Enregistrement:
			case Calibration_Porte:
			case Calibration_PorteMono:
			case Relecture:
				if (gateId < 16) {
					List<Porte> gateList = getRafaleNode().getPortesNode().getListPorteNode().getObservableList();
					if (gateId < gateList.size()) {
						return gateList.get(gateId).getSynchronisation() == EnumTypeSynchronisation.SYNCHRONISEE;
					} else {
						return false;
					}
				} else {
					return false;
				}
			case Calibration_AmplitudeMultiTCG:
			case Calibration_AmplitudeMultiAVG:
			case Calibration_AmplitudeMono:
			case Calibration_PosBal:
			case Calibration_PosBalATFM:
			case Calibration_TofdConv:
			case Reglage_Deplacement:
			case Calibration_GridVerification:
			case Calibration_Bart_PA:
			case Calibration_Bart_ExRy:
			case Calibration_Bart_Conv:
			case Calibration_Bart_IO:
				return false;
			default:
				throw new UnsupportedOperationException();
		}

	}

	/**
	 * A size node holding null counts as zero gates.
	 */
	public int getGateCount() {
		IRONode<Integer> sizeNode = getRafaleNode().getPortesNode().getListPorteNode().getSizeNode();
		return sizeNode.getValue() != null ? sizeNode.getValue() : 0;
	}

	@Override
	public boolean isBrasSinus() {
		return ImpactScannerTools.isBrasSinus(getImpactNode().getValue());
	}

	/**
	 * The encoder check mode reads the encoder that is being edited in its presenter's context.
	 * Every other mode reads the stored prep-verif encoder.
	 */
	@Override
	public Codeur getCodeur() {
		switch (this.mode) {
			case PrepVerif_VerificationCodeur:
				return ((CodeurContext) APresenterEx.getPresenter(UiCodeurPr.class).getContext()).getCodeurNode().getValue();
			default:
				return this.getImpactNode().getPrepVerifNode().getCodeurNode().getValue();
		}
	}

	@Override
	public int getShotCount() {
		return ImpactTools.getShotCount(this.rafaleNode.getValue());
	}

	@Override
	public int getSequenceCount() {
		return ImpactTools.getSequenceCount(this.rafaleNode.getValue());
	}

	private static SpecimenSpeedContext getSpecimenSpeedContext() {
		return APresenter.getUiPresenterEx(
			GekkoUtil.getFrame().getUiPrepVerif().getUiCalibrationTemps(), UiCalibrationTempsPr.class).getContext();
	}

	private static BeamBalancingContext getBeamBalancingContext() {
		return APresenter.getUiPresenterEx(
			GekkoUtil.getFrame().getUiCalibration().getUiBeamBalancing(), UiBeamBalancingPr.class).getContext();
	}

	/**
	 * Returns the first gate whose id matches, or null when none does. This means getGateForId can
	 * also return null.
	 */
	public static IGate findGate(Iterable<? extends IGate> gates, int gateId) {
		for (IGate gate : gates) {
			if (gate.getId() == gateId) {
				return gate;
			}
		}
		return null;
	}

	@Override
	public boolean hasFMC() {
		return getImpactNode().getReglageNode().getValue().getJobDetails().getJobRecording().getRecordingMode() ==
				EnumRecordingMode.TFM_FMC;
	}

	/**
	 * The emitter's stored tension is always read, but it is returned only outside the three
	 * listed prep-verif modes. Those modes compute the tension from the emission transducer and
	 * the current connector.
	 */
	@Override
	public double getPulseTension() {
		Transducer transducer = getTransducer(EnumModeER.EMISSION);
		double tensionEmetteur = transducer.getReglageHardTransducer().getTensionEmetteur();
		double pulseTension;
		switch (this.mode) {
			case PrepVerif_VerificationCaleVitesse:
			case PrepVerif_VerificationSabotVitesse:
			case PrepVerif_ZeroCalibration:
				pulseTension = TensionBuilder.getSingleton().getPulseTension(transducer, this.connectorNode.getValue());
				break;
			default:
				pulseTension = tensionEmetteur;
		}
		return pulseTension;
	}

	/**
	 * The pulse width comes from the emission transducer. Averaging is read from the reception
	 * transducer instead.
	 */
	@Override
	public double getPulseWidth() {
		return getTransducer(EnumModeER.EMISSION).getReglageHardTransducer().getLargeurPic();
	}

	@Override
	public EnumMoyennage getMoyennage() {
		return getTransducer(EnumModeER.RECEPTION).getReglageHardTransducer().getMoyennage();
	}

	@Override
	public EnumReflexionDisplay getReflexionDisplay() {
		return DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode()
			.getEnumReflexionDisplayNode().getValue();
	}

	@Override
	public int getSkipCount() {
		return DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getNbSkipsNode()
			.getValue();
	}

	@Override
	public boolean isCylindreLongi() {
		return this.facade.getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getGeometrieNode().getCylindreExterneNode()
			.getOrientationNode().getValue() == EnumOrientation.ALONG;
	}

	/**
	 * Gives NaN unless the outer cylinder is oriented ALONG.
	 */
	@Override
	public double getRadius() {
		if (isCylindreLongi()) {
			return this.facade.getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getGeometrieNode().getCylindreExterneNode()
				.getRayonExterneNode().getValue();
		} else {
			return Double.NaN;
		}
	}

	/**
	 * PWI can be true only in the listed modes. Every other mode reports false without reading the
	 * scan settings.
	 */
	@Override
	public boolean isPWI() {
		switch (this.mode) {
			case Calibration_BeamBalancing:
			case Calibration_AmplitudeMultiTCG:
			case Calibration_AmplitudeManual:
			case Calibration_PosBal:
			case Acquisition_Enregistrement:
			case Reglage_Deplacement:
			case Calibration_GridVerification:
				return ImpactTools.isPWI(this.rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getValue());
			default:
				return false;
		}
	}

	/**
	 * PWI is checked first, so a PWI setup reports delay laws even when FTP is also set. Otherwise
	 * FTP alone means there are no delay laws.
	 */
	@Override
	public boolean hasDelayLaws() {
		if (isPWI()) {
			return true;
		} else if (isFTP()) {
			return false;
		} else {
			return true;
		}
	}

	@Override
	public boolean isL0() {
		return ImpactTools.isBalayageL0(this.rafaleNode.getValue());
	}

	@Override
	public boolean isImportLaws() {
		return ImpactTools.isBalayageImportCivaLaws(this.rafaleNode.getValue());
	}

	@Override
	public boolean isAutoFir() {
		return this.transducerNode.getAutoFirFilterNode().getValue();
	}

	@Override
	public boolean isLinearBalayage() {
		return ImpactTools.isBalayageElectronique(this.rafaleNode.getValue());
	}

	@Override
	public boolean isSectorialBalayage() {
		return ImpactTools.isBalayageSectoriel(this.rafaleNode.getValue());
	}

	@Override
	public Patchwork getPatchwork() {
		return getBalayage().getPatchwork();
	}

	@Override
	public boolean isPCI() {
		return ImpactTools.isPCI(this.rafaleNode.getValue());
	}
}
