package fr.pelnenia.impact.model.data;
import fr.pelnenia.impact.core.IFacade;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.SabotNode;
import fr.pelnenia.impact.core.node.model.TrajectoryAxisNode;
import fr.pelnenia.impact.core.position.IAxisPositionAccessor;
import fr.pelnenia.impact.core.position.RegularAxisPositionAccessor;
import fr.pelnenia.impact.core.position.extractor.IPositionExtractor;
import fr.pelnenia.impact.core.position.extractor.TimePositionExtractor;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.exceptions.UnknownModeException;
import fr.pelnenia.impact.uimodel.CodeurMeca;
import fr.pelnenia.impact.uimodel.DecMono;
import fr.pelnenia.impact.uimodel.DecMulti;
import fr.pelnenia.impact.uimodel.Decoupage;
import fr.pelnenia.impact.uimodel.EnumNumberingDual;
import fr.pelnenia.impact.uimodel.EnumTypeOnde;
import fr.pelnenia.impact.uimodel.EnumTypeTrajectory;
import fr.pelnenia.impact.uimodel.EnumWaveType;
import fr.pelnenia.impact.uimodel.Equilibrage;
import fr.pelnenia.impact.uimodel.Gain;
import fr.pelnenia.impact.uimodel.GroupReference;
import fr.pelnenia.impact.uimodel.Materiau;
import fr.pelnenia.impact.uimodel.Nozzle;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Sabot;
import fr.pelnenia.impact.uimodel.SabotIncline;
import fr.pelnenia.impact.uimodel.TestExRy;
import fr.pelnenia.impact.uimodel.TransducerReference;
import fr.pelnenia.impact.uimodel.WedgeTRL;
import fr.pelnenia.impact.util.ImpactReferenceTools;
import fr.pelnenia.impact.util.ImpactTools;
import fr.m2m.hal.platform.IPlatformProperties;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * specific model for impact add some specific return methods Used by the Impact process
 */
public class ModelImpact implements IModelImpact {

	
	/** IMPACT simulation facade. */
	private final IFacade facade;	

	private final RafaleNode rafaleNode;

	private final ModelMode mode;

	private double[] cartesianControlOffsets;

	private double[] cylindricalControlOffsets;

	private final IPlatformProperties halPlatformProperties;

	private final boolean hardwareAxisInversion;

	/**
	 * Returns the zero-based index of the first reception channel for the current mode. Any mode
	 * not handled below ends in a RuntimeException after the switch.
	 */
	public int getFirstChannelReception() {
		
		final Decoupage dec = getTransducer(EnumModeER.RECEPTION).getSonde().getDecoupage();
		final Sabot sabot = getTransducer(EnumModeER.RECEPTION).getSabot();
		final WedgeTRL trl = sabot != null ? sabot.getGeometrieSabot().getTrl() : null;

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
			case PrepVerif_VerificationCodeur:
			case Calibration_Bart_PA:
			case Calibration_Bart_ExRy:
			case Calibration_Bart_IO:
			case PrepVerif_Piece:
			case PrepVerif_Sonde:
				if(dec instanceof DecMulti){
					final DecMulti decMulti = (DecMulti) dec;
					// Independent TRL numbering and pitch-catch give reception its own channel
					// range. Otherwise reception starts at the shared first channel.
					if(trl != null && trl.getNumberingMode() == EnumNumberingDual.INDEPENDANT
							|| ImpactTools.isPitchCatch(getTransducer(EnumModeER.EMISSION))){
						// DecMulti channel numbers are one-based, so 1 is subtracted: first
						// reception channel 5 gives index 4.
						return decMulti.getFirstChannelReception() - 1;
					}else{
						return decMulti.getFirstChannel() - 1;
					}
				} else if (dec instanceof DecMono) {
					final DecMono decMono = (DecMono) dec;
					// Without TOFD or TRL, the mono transducer receives on its emission channel,
					// so that channel is returned unchanged, with no subtraction.
					if(!isTOFDModel() && !isTRL()){
						return decMono.getEmissionChannel();
					}else{
						return decMono.getReceptionChannel();
					}
				}else{
					throw new UnsupportedOperationException();
				}

			case PrepVerif_VerificationCaleVitesse:
				if(dec instanceof DecMulti){
					final DecMulti decMulti = (DecMulti) dec;
					if(trl != null && trl.getNumberingMode() == EnumNumberingDual.INDEPENDANT
							|| ImpactTools.isPitchCatch(getTransducer(EnumModeER.EMISSION))){
						return decMulti.getFirstChannelReception() - 1;
					}else{
						return decMulti.getFirstChannel() - 1;
					}
				} else if (dec instanceof DecMono) {	
					if(isTRL()){
						return getSpecimenSpeedContext().getReceptionChannelNode().getValue().intValue();
					}else{
						return getSpecimenSpeedContext().getEmissionChannelNode().getValue().intValue();
					}
				}else{
					throw new UnsupportedOperationException();
				}				
				
			case PrepVerif_VerificationSabotVitesse:
				if(dec instanceof DecMulti){
					final DecMulti decMulti = (DecMulti) dec;
					if(trl != null && trl.getNumberingMode() == EnumNumberingDual.INDEPENDANT
							|| ImpactTools.isPitchCatch(getTransducer(EnumModeER.EMISSION))){
						return decMulti.getFirstChannelReception() - 1;
					}else{
						return decMulti.getFirstChannel() - 1;
					}
				}else if(dec instanceof DecMono) {
					if(isTRL()){
						return facade.getGlobalContext().getCurrentTransducerNode().getVerificationSabotVitesseNode()
						.getReceptionChannelNode().getValue().intValue();
					}else{
						return facade.getGlobalContext().getCurrentTransducerNode().getVerificationSabotVitesseNode()
						.getEmissionChannelNode().getValue().intValue();
					}
				}else{
					throw new UnsupportedOperationException();
				}
				

			case PrepVerif_VerificationSabotAngleHauteur:
				if (isMultiElem()) {
					final DecMulti dm = (DecMulti) dec;
					return dm.getFirstChannel() - 1;
				} else {
					throw new UnknownModeException();
				}			

			case PrepVerif_ZeroCalibration:
				if(isTRL()){
					return facade.getGlobalContext().getCurrentTransducerNode().getZeroCalibrationNode().getReceptionChannelNode().getValue().intValue();
				}else{
					return facade.getGlobalContext().getCurrentTransducerNode().getZeroCalibrationNode().getEmissionChannelNode().getValue().intValue();
				}

			case Calibration_Bart_Conv:
				switch (this.getTestConvNode().getEnumTypeTestConvNode().getValue()) {
					case E_ONE_R_ONE:
						return getNumRafale();
					case E_X_R_ONE:
						// When the platform allows more than one conventional channel, the salvo
						// number doubles as the channel. Otherwise the configured one-based
						// reception channel is made zero-based.
						if (this.halPlatformProperties.getCountOfConvChannelMax() > 1) {
							return getNumRafale();
						} else {
							return this.getTestConvNode().getReceptionChannelNode().getValue().intValue() - 1;
						}
					default:
						throw new UnknownModeException();
				}
		}
		throw new RuntimeException();
	}

	@Override
	public Set<Integer> getReceptionChannels() {
		if (isMultiElem()) {
			final Set<Integer> channels = new LinkedHashSet<>();
			switch (this.mode) {	
				case PrepVerif_VerificationCaleVitesse:															
				case PrepVerif_VerificationSabotVitesse:
				case PrepVerif_Piece:				
					for (int channel : getListVoiesAvantReglages(this)) {						
						channels.add(channel);
					}
					break;					
				case PrepVerif_Equilibrage:
				case PrepVerif_VerificationSabotAngleHauteur:
				case Calibration_Bart_PA:
					if(ImpactTools.isTRL(getTransducer(EnumModeER.RECEPTION))){
						// A TRL reception transducer exposes twice the element count, so 16
						// elements yield channels counted over 32.
						for (int channel : MathUtil.count(2*(getNbElementsTraducteur()))) {
	    						channels.add(channel);
	    				}
	    				
					}else{
						for (int channel : MathUtil.count(getNbElementsTraducteur())) {
								channels.add(channel);
						}
					}
					break;
				case Calibration_Bart_ExRy:
					final TestExRy test = getImpactNode().getCalibrationNode().getCalibrationBartNode().getTestExRyNode().getValue();
					// Each true flag in the reception mask contributes its list index as a
					// channel.
					for (int i = 0; i < test.getChannelReception().size(); i++) {
						if (test.getChannelReception().get(i)) {
							channels.add(i);
						}
					}
					break;

				default:
					final Equilibrage equilibrage = getTransducer(EnumModeER.RECEPTION).getEquilibrage();
					final int[][] numbers = ImpactTools.computeReceptionElementNumbers(getTransducer(EnumModeER.RECEPTION));
					for (int[] raw : numbers) {
						for (int channel : raw) {
							// When there is no balancing, every computed element is kept.
							// Otherwise, channels listed as disabled are skipped.
							if (equilibrage == null || (equilibrage != null && !equilibrage.getDisabledChannels().contains(channel)))
								channels.add(channel);
						}
					}
			}
			return channels;
		}
		return Collections.singleton(0);
	}

	@Override
	public int getTypeOndeAScanMm() {
		int typeOnde = 0;

		switch (this.mode) {
			case Calibration_BeamBalancing:
			case Calibration_AmplitudeMultiTCG:
			case Calibration_AmplitudeMultiAVG:
			case Calibration_AmplitudeManual:
			case Calibration_PosBal:
			case Calibration_PosBalATFM:				
			case Calibration_Porte:
			case Calibration_GridVerification:
				typeOnde = getTypeOndes();
				// A wave type of 0 falls back to 8.
				if (typeOnde == 0) {
					return 8;
				}
				return typeOnde;

			case Calibration_AmplitudeMono:
			case Calibration_PorteMono:
			case PrepVerif_ZeroCalibration:
				return getTypeOndeMono();

			case Calibration_TofdConv:
				// Lateral or combined lateral waves use code 8, and any other TOFD wave type uses
				// 16.
				if ((facade.getGlobalContext().getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationTofdConvNode().getEnumWaveTypeNode()
						.getValue() == EnumWaveType.LATERAL)
						|| (facade.getGlobalContext().getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationTofdConvNode().getEnumWaveTypeNode()
								.getValue() == EnumWaveType.BOTH)) {
					return 8;
				} else {
					return 16;
				}

			case Acquisition_Enregistrement:
			case Relecture:
				if (!isMultiElem()) {
					return getTypeOndeMono();
				} else {
					return facade.getImpactNode().getPrepVerifNode().getCalibrationTempsNode().getEnumTypeOndeNode().getValue() == EnumTypeOnde.ONDE_L
							? 8 : 16;
				}				

			case PrepVerif_VerificationCaleVitesse:
				return getSpecimenSpeedContext().getEnumTypeOndeNode().getValue() == EnumTypeOnde.ONDE_L ? 8 : 16;

			case PrepVerif_VerificationSabotVitesse:
			case PrepVerif_Equilibrage:
			case PrepVerif_VerificationSabotAngleHauteur:
			case PrepVerif_Piece:
				return 8;

			case Calibration_Bart_PA:
			case Calibration_Bart_ExRy:
			case Calibration_Bart_Conv:
				return facade.getImpactNode().getPrepVerifNode().getCalibrationTempsNode().getEnumTypeOndeNode().getValue() == EnumTypeOnde.ONDE_L ? 8
						: 16;

			default:
				throw new UnsupportedOperationException("Unknown mode : " + this.mode);
		}
	}

	/**
	 * Reads the wave type from the emission wedge's inclined geometry. Only ONDE_T maps to 16, and
	 * every other value, including null, maps to 8.
	 */
	private int getTypeOndeMono() {
		if (getTransducerNode(EnumModeER.EMISSION).getSabotNode().getGeometrieSabotNode().getSabotInclineNode().getTypeOndeNode().getValue() == EnumTypeOnde.ONDE_T) {
			return 16;
		} else {
			return 8;
		}
	}

	@Override
	public Materiau getMateriau() {
		return facade.getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getMateriauNode().getValue();
	}

	@Override
	public double getVelocityInPiece(int typeOnde) {
		// Only codes 8 and 16 have a velocity. Any other code yields 0.
		if (typeOnde == 8) {
			return getVitessePieceOndeL();
		}
		if (typeOnde == 16) {
			return getVitessePieceOndeT();
		}
		return 0;
	}

	@Override
	public double getRefractionAngle(int idTir) {
		final fr.pelnenia.impact.uimodel.Piece p = (fr.pelnenia.impact.uimodel.Piece) facade.getImpactNode().getPrepVerifNode().getPieceNode().getValue();
		final SabotIncline s = facade.getGlobalContext().getCurrentTransducerNode().getSabotNode().getGeometrieSabotNode().getSabotInclineNode().getValue();
		// Without an inclined wedge, the refraction angle is 0.0.
		if (s == null) {
			return 0.0;
		}
		final double angle = s.getAngle();
		return ImpactTools.computeRefractionAngle(s, p, angle);
	}

	/**
	 * Gain copy that keeps the analog elementary gain and the numeric sum gain but always reports
	 * a numeric adjustment of 0.0.
	 */
	private static class GainWithoutNumAdj extends Gain {
		public GainWithoutNumAdj(final Gain origin) {
			setGainAnaElementaire(origin.getGainAnaElementaire());
			setGainNumSomme(origin.getGainNumSomme());
		}

		@Override
		public double getGainNumAjustement() {
			return 0.0;
		}
	}

	@Override
	public boolean isNozzle() {
		return getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getGeometrieNode().getValue() instanceof Nozzle;
	}

	@Override
	public boolean isCarto() {
		return ImpactTools.isCarto(facade.getImpactNode().getValue(), rafaleNode.getValue());
	}

	@Override
	public boolean isTwoAxes() {
		return ImpactTools.isTwoAxes(facade.getImpactNode().getValue());
	}

	@Override
	public IAxisPositionAccessor getFirstAxisPositionAccessor() {
		switch (this.getMode()) {
			case Calibration_TofdConv:
				// TOFD conventional calibration uses a fixed regular accessor that ignores the
				// trajectory.
				return new RegularAxisPositionAccessor(0.0, 10.0, 0.2);
	
			default:
				// Only Time and Encoded first axes are accepted. Any other type throws.
				switch (getTrajectoryNode().getFirstAxisNode().getTypeNode().getValue()) {
					case Time:
						return ImpactTools.buildTimePositionAccessor(getTrajectoryNode().getValue());
	
					case Encoded:
						return ImpactTools.buildScanningPositionAccessor(getTrajectoryNode().getValue());
	
					default:
						throw new UnsupportedOperationException();
				}
	
		}
	}

	@Override
	public IPositionExtractor getFirstAxisPositionExtractor() {
		switch (this.getMode()) {
			case Calibration_TofdConv:
				return new TimePositionExtractor();
	
			default:			
				final CodeurMeca codeurMeca = getCodeurNode().getCodeurMecaNode().getValue();
				Double resetPosition = getResetPositionListNode().getValueAt(0);
				final double offset = resetPosition != null ? -resetPosition : 0.0;
				// Start position is minus the reset position, plus the axis start, plus the
				// reference offset. For example, reset 5.0, start 10.0 and offset 2.0 give 7.0. A
				// null reset position counts as 0.0.
				return ImpactTools
						.buildScanningPositionExtractor(getMotionTrajectory(), codeurMeca, offset + getFirstAxisStart() + getFirstAxisOffset(), this.hardwareAxisInversion);
	
		}
	}

	@Override
	public IPositionExtractor getSecondAxisPositionExtractor() {
		final CodeurMeca codeurMeca = getCodeurNode().getCodeurMecaNode().getValue();
		// Reset positions are indexed per axis: index 0 for the first axis, index 1 for the
		// second.
		Double resetPosition = getResetPositionListNode().getValueAt(1);
		final double offset = resetPosition != null ? -resetPosition : 0.0;
		return ImpactTools.buildIncrementPositionExtractor(getMotionTrajectory(), codeurMeca,
				offset + getSecondAxisStart() + getSecondAxisOffset(), this.hardwareAxisInversion);
	}

	@Override
	public double getFirstAxisStart() {
		// Only an Encoded first axis carries a start value. Other types start at 0.0.
		final TrajectoryAxisNode.TrajectoryAxisType trajectoryAxisType = getTrajectoryNode().getFirstAxisNode().getTypeNode().getValue();
		final double firstAxisStart;
		if (trajectoryAxisType == TrajectoryAxisNode.TrajectoryAxisType.Encoded) {
			firstAxisStart = getTrajectoryNode().getFirstAxisNode().getEncodedAxisNode().getStartNode().getValue().doubleValue();
		} else {
			firstAxisStart = 0.0;
		}
		return firstAxisStart;
	}

	@Override
	public double getSecondAxisStart() {
		// The second axis takes its start from an Encoded or Increment node. Any other type starts
		// at 0.0.
		final TrajectoryAxisNode.TrajectoryAxisType trajectoryAxisType = getTrajectoryNode().getSecondAxisNode().getTypeNode().getValue();
		final double secondAxisStart;
		if (trajectoryAxisType == TrajectoryAxisNode.TrajectoryAxisType.Encoded) {
			secondAxisStart = getTrajectoryNode().getSecondAxisNode().getEncodedAxisNode().getStartNode().getValue().doubleValue();
		} else if (trajectoryAxisType == TrajectoryAxisNode.TrajectoryAxisType.Increment) {
			secondAxisStart = getTrajectoryNode().getSecondAxisNode().getIncrementAxisNode().getStartNode().getValue().doubleValue();
		} else {
			secondAxisStart = 0.0;
		}
		return secondAxisStart;
	}

	@Override
	public double getFirstAxisOffset() {
		final EnumTypeTrajectory typeTrajectory = getTrajectoryNode().getTypeTrajectoryNode().getValue();
		final double firstAxisOffset;
		// Time trajectories have no scan reference offset.
		if (typeTrajectory == EnumTypeTrajectory.TIME) {
			firstAxisOffset = 0.0;

		} else {
			final GroupReference groupReference = getGroupReferenceNode().getValue();
			final TransducerReference transducerReference = findTransducerReference(rafaleNode.getTransducerEmissionNode().getValue());
			// The offset combines the group and emission-transducer scan offsets.
			// findTransducerReference must return a reference here, or this line throws.
			firstAxisOffset = ImpactReferenceTools.computeOffset(facade.getImpactNode().getValue(), groupReference.getScanOffset(), transducerReference.getScanOffset());
		}

		return firstAxisOffset;
	}

	@Override
	public double getSecondAxisOffset() {
		final EnumTypeTrajectory typeTrajectory = getTrajectoryNode().getTypeTrajectoryNode().getValue();
		final double secondAxisOffset;
		// Time trajectories have no index reference offset.
		if (typeTrajectory == EnumTypeTrajectory.TIME) {
			secondAxisOffset = 0.0;
		} else {
			final GroupReference groupReference = getGroupReferenceNode().getValue();
			final TransducerReference transducerReference = findTransducerReference(rafaleNode.getTransducerEmissionNode().getValue());
			secondAxisOffset = ImpactReferenceTools.computeOffset(facade.getImpactNode().getValue(), groupReference.getIndexOffset(), transducerReference.getIndexOffset());
		}
		return secondAxisOffset;
	}

	@Override
	public IPositionExtractor getSkewPositionExtractor() {
		final TransducerReference reference = findTransducerReference(getTransducerNode(EnumModeER.EMISSION).getValue());
		final CodeurMeca codeurMeca = getCodeurNode().getCodeurMecaNode().getValue();
		return ImpactTools.buildSkewPositionExtractor(getTrajectoryNode().getValue(), reference, codeurMeca, this.hardwareAxisInversion);
	}

	@Override
	public IAxisPositionAccessor getSecondAxisPositionAccessor() {
		// Mapping without a sine arm bounds the increment accessor by the total element count. For
		// example, 4 shots times 3 sequences gives 12.
		if (isCarto() && !isBrasSinus()) {
			final TransducerReference transducerReference = findTransducerReference(rafaleNode.getTransducerEmissionNode().getValue());
			final Rafale salvo = rafaleNode.getValue();
			final int shotCount = ImpactTools.getShotCount(salvo);
			final int sequenceCount = ImpactTools.getSequenceCount(salvo);
			final int maxElement = shotCount * sequenceCount;

			return ImpactTools.buildCartoIncrementPositionAccessor(getTrajectoryNode().getValue(), transducerReference.getOrientation(), salvo, maxElement);
		} else {
			return ImpactTools.buildIncrementPositionAccessor(getTrajectoryNode().getValue());
		}
	}	

	@Override
	public double[] getCartesianControlOffsets() {
		// Created lazily as zeros, and the same array is returned on every call, so changes made
		// by a caller persist in this model.
		if (this.cartesianControlOffsets == null) {
			this.cartesianControlOffsets = new double[] { 0.0, 0.0, 0.0 };
		}
		return this.cartesianControlOffsets;
	}

	@Override
	public double[] getCylindricalControlOffsets() {
		// Same lazy zero-initialised array as the cartesian offsets, shared across calls.
		if (this.cylindricalControlOffsets == null) {
			this.cylindricalControlOffsets = new double[] { 0.0, 0.0, 0.0 };
		}
		return this.cylindricalControlOffsets;
	}

	@Override
	public int getNbTirs(int arg0) throws InterruptedException {
		throw new UnsupportedOperationException();
	}

	public PieceParametrique getPieceParametrique() {
		return getPieceParametriqueNode().getValue();
	}	

	@Override
	public boolean isTRL(){
		SabotNode sabotNode = getTransducerNode(EnumModeER.EMISSION).getSabotNode();
		// TRL means the emission transducer has a wedge whose geometry holds a TRL definition. A
		// missing wedge gives false.
		if(sabotNode.getValue() != null && sabotNode.getGeometrieSabotNode().getWedgeTRLNode().getValue() != null){
			return true;
		}
		return false;
	}

}
