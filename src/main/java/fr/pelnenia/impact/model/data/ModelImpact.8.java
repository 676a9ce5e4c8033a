package fr.pelnenia.impact.model.data;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.IFacade;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.uimodel.EnumScanType;
import fr.pelnenia.impact.uimodel.EnumTypeEnregistrement;
import fr.pelnenia.impact.uimodel.EnumTypeSynchronisation;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.Portes;
import fr.pelnenia.impact.uimodel.Zone1D;
import fr.pelnenia.impact.util.GateTools;
import fr.pelnenia.impact.util.ImpactTools;
import fr.m2m.hal.settings.data.implementations.base.Gate;
import fr.m2m.hal.settings.data.interfaces.base.EPeakDetectionMode;
import fr.m2m.hal.settings.data.interfaces.base.EThresholdType;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ModelImpact implements IModelImpact
{
    private static final EnumScanType[] DECIMATION_SCANS = new EnumScanType[]{EnumScanType.D_SCAN, EnumScanType.D_SCAN_CUMUL};
    private final IFacade facade;

    public static boolean isUsedForDecimationScan(IImmutableModelImpact model, Gate gate)
    {
        return model.isUsedForScan(model.getNumRafale(), gate.getId(), DECIMATION_SCANS);
    }

    /**
     * Builds the acquisition gate list in a fixed order: the digit gate first, then one measure
     * gate per porte with the list index as its id, then a single synchro gate with id 31 if at
     * least one porte is synchronised.
     */
    public static Iterable<Gate> createAcquisitionGates(IImmutableModelImpact model, Portes portes, double digitDelay, double digitDepth, double samplingPeriod, int compressionFactor)
    {
        ArrayList<Gate> gates = new ArrayList<>();

        // Compute the maximum decimation factor so that when displaying a D-Scan, each sample is made of at most one decimated sample.
        int maxDecimatedSampleCount = GekkoUtil.getApplication().getAppPropertyNodesProvider().getMaxDScanSampleCountNode().getValue();

        // digitGate
        Gate digitGate = createDigitGate(model, digitDelay, digitDepth);
        // Smallest factor that keeps the digit window within maxDecimatedSampleCount samples,
        // passed through ceilPow2. For example, a depth of 100 with a sampling period of 0.01 and
        // a maximum of 2000 samples gives ceil(100 / 20) = 5 before ceilPow2.
        int digitDecimationFactor = MathUtil.ceilPow2((int)Math.ceil(digitDepth / (samplingPeriod * maxDecimatedSampleCount)));
        // A second factor is only registered when the display needs coarser decimation than
        // compression already gives. Otherwise the compression factor alone is coarse enough.
        if (digitDecimationFactor > compressionFactor)
        {
            // The compression factor is always the first entry in decimationFactors. Signal output
            // for each factor follows the portes' numeric-gate recording flag rather than being
            // forced on.
            digitGate.decimationFactors.add(compressionFactor);
            digitGate.setSignalEnabled(compressionFactor, portes.isEnregistrementPorteNum());
            digitGate.decimationFactors.add(digitDecimationFactor);
            digitGate.setSignalEnabled(digitDecimationFactor, portes.isEnregistrementPorteNum());
        }
        else
        {
            digitGate.decimationFactors.add(compressionFactor);
            digitGate.setSignalEnabled(compressionFactor, portes.isEnregistrementPorteNum());
        }
        gates.add(digitGate);

        // measureGate
        boolean needSynchro = false;
        List<Porte> listPorte = portes.getPorte();
        for (int numPorte = 0; numPorte < listPorte.size(); numPorte++)
        {
            Porte porte = listPorte.get(numPorte);
            Gate measureGate = createMeasureGate(model, numPorte, porte);

            if (porte.getEnregistrement() == EnumTypeEnregistrement.SIGNAL)
            {
                // Uses the largest depth in the gate's depth table, so the factor fits the longest
                // window of any element.
                int gateDecimationFactor = MathUtil.ceilPow2((int)Math.ceil(MathUtil.max(measureGate.depthTable) / (samplingPeriod * maxDecimatedSampleCount)));
                // Only gates that feed a D-scan or cumulative D-scan get the extra display factor.
                // Other signal gates keep compression only.
                if (isUsedForDecimationScan(model, measureGate) && gateDecimationFactor > compressionFactor)
                {
                    measureGate.decimationFactors.add(compressionFactor);
                    measureGate.setSignalEnabled(compressionFactor, true);
                    measureGate.decimationFactors.add(gateDecimationFactor);
                    measureGate.setSignalEnabled(gateDecimationFactor, true);
                }
                else
                {
                    measureGate.decimationFactors.add(compressionFactor);
                    measureGate.setSignalEnabled(compressionFactor, true);
                }
            }
            else
            {
                // Gates not recorded as SIGNAL still register the compression factor but never
                // enable signal output. Only their peaks are produced.
                measureGate.decimationFactors.add(compressionFactor);
            }
            measureGate.setPeakEnabled(true);
            gates.add(measureGate);

            // The flag only records that some porte is synchronised. The synchro gate is appended
            // once, after the loop.
            if (porte.getSynchronisation() == EnumTypeSynchronisation.SYNCHRONISEE)
                needSynchro = true;
        }

        // synchroGate
        if (needSynchro)
        {
            Porte porteSyncho = portes.getPorteSynchro();
            // Id 31 is the synchro gate's id in every branch that creates one.
            Gate gateSynchro = createMeasureGate(model, 31, porteSyncho);
            gateSynchro.setPeakEnabled(true);
            gates.add(gateSynchro);
        }

        return gates;
    }

    /**
     * Maps the porte's detection choice onto the HAL peak mode. Any other value throws a
     * RuntimeException with no message.
     */
    private static EPeakDetectionMode getPeakDetectionMode(Porte porte)
    {
        switch (porte.getDetection())
        {
            case DERNIER_PIC:
                return EPeakDetectionMode.LAST_PEAK;
            case FRONT_MAX:
                return EPeakDetectionMode.PEAK_MAX_THRESHOLD_CROSSING;
            case PIC_MAX:
                return EPeakDetectionMode.PEAK_MAX;
            case PREMIER_FRONT:
                return EPeakDetectionMode.FIRST_PEAK_THRESHOLD_CROSSING;
            case PREMIER_PIC:
                return EPeakDetectionMode.FIRST_PEAK;
            default:
                throw new RuntimeException();
        }
    }

    @Override
    public Iterable<Gate> getGates()
    {
        // Returns the gates for the current mode, with the digit gate first whenever there is one.
        // Several branches return Collections.singleton or Arrays.asList, which cannot be resized,
        // so callers must not add to the result.
        switch (getMode())
        {
            case Calibration_BeamBalancing:
            {
                List<Gate> gates = new ArrayList<>();

                // digit gate
                Gate digitGate = createDigitGate(this, getDigitDelay(), getDepth());
                // Calibration and verification modes read the digit signal at full resolution,
                // with a factor of 1.
                digitGate.decimationFactors.add(1);
                digitGate.setSignalEnabled(1, true);
                gates.add(digitGate);

                // gate measure
                Porte porte = getBeamBalancingContext().getBeamBalancingNode().getGateNode().getValue();
                // With no beam-balancing porte, only the digit gate and the optional synchro gate
                // are produced.
                if(porte != null)
                {
                    Gate measureGate = createMeasureGate(this, 0, porte);
                    measureGate.setPeakEnabled(true);
                    gates.add(measureGate);
                }

                // insert gate synchro if used
                boolean synchroL0 = GateTools.hasSynchroL0(getRafaleNode().getValue());
                // Here the synchro gate depends on the rafale's L0 synchro, not on the
                // synchronisation setting of individual portes.
                if (synchroL0)
                {
                    Porte porteSynchro = getRafaleNode().getPortesNode().getPorteSynchroNode().getValue();
                    Gate synchroGate = createMeasureGate(this, 31, porteSynchro);
                    synchroGate.setPeakEnabled(true);
                    gates.add(synchroGate);
                }

                return gates;
            }
            case Calibration_AmplitudeMultiTCG:
            {
                // FTP and ATFM produce the digit signal alone, with no measure or synchro gates.
                if (isFTP() || isATFM())
                {
                    Gate digitGate = createDigitGate(this, getDigitDelay(), getDepth());
                    digitGate.decimationFactors.add(1);
                    digitGate.setSignalEnabled(1, true);
                    return Collections.singleton(digitGate);
                }
                else
                {
                    Gate digitGate = createDigitGate(this, getDigitDelay(), getDepth());

                    // Compute the maximum decimation factor so that when displaying a TCG, each sample is made of at most one decimated sample.
                    int maxDecimatedSampleCount = GekkoUtil.getApplication().getAppPropertyNodesProvider().getMaxTCGSampleCountNode().getValue();
                    int digitDecimationFactor = MathUtil.ceilPow2((int)Math.ceil(getDepth() / (getSamplingPeriod() * maxDecimatedSampleCount)));

                    int compressionFactor = getRafaleNode().getRafaleParamAcqNode().getFactorCompressionNode().getValue().intValue();

                    if (digitDecimationFactor > compressionFactor)
                    {
                        digitGate.decimationFactors.add(compressionFactor);
                        // Unlike acquisition, signal output is always enabled here, whatever the
                        // recording flags.
                        digitGate.setSignalEnabled(compressionFactor, true);
                        digitGate.decimationFactors.add(digitDecimationFactor);
                        digitGate.setSignalEnabled(digitDecimationFactor, true);
                    }
                    else
                    {
                        digitGate.decimationFactors.add(compressionFactor);
                        digitGate.setSignalEnabled(compressionFactor, true);
                    }
                    return Collections.singleton(digitGate);
                }
            }
            case Calibration_AmplitudeMultiAVG:
            {
                Gate digitGate = createDigitGate(this, getDigitDelay(), getDepth());
                digitGate.decimationFactors.add(1);
                digitGate.setSignalEnabled(1, true);
                Porte porte = getRafaleNode().getCalibrationAmplitudeNode().getAVGNode().getAVGPorteNode().getValue();
                // If no AVG porte is set, only the digit gate is returned.
                if(porte != null)
                {
                    Gate measureGate = createMeasureGate(this, 0, porte);
                    measureGate.decimationFactors.add(1);
                    measureGate.setSignalEnabled(1, true);
                    measureGate.setPeakEnabled(true);
                    return Arrays.asList(digitGate, measureGate);
                }
                else
                {
                    return Collections.singleton(digitGate);
                }
            }
            case Calibration_AmplitudeManual:
            {

                List<Gate> gates = new ArrayList<>();
                Gate digitGate = createDigitGate(this, getDigitDelay(), getDepth());
                digitGate.decimationFactors.add(1);
                digitGate.setSignalEnabled(1, true);
                gates.add(digitGate);

                // gate measure
                Porte porte = getRafaleNode().getCalibrationAmplitudeNode().getCalibrationAmplitudeMultiNode().getPorteNode().getValue();

                // A missing porte only drops the measure gate. The synchro gate can still be
                // added.
                if(porte!=null)
                {
                    Gate measureGate = createMeasureGate(this, 0, porte);
                    measureGate.setPeakEnabled(true);
                    gates.add(measureGate);
                }
                // FTP never gets a synchro gate in manual amplitude calibration.
                if (!isFTP())
                {

                    // insert gate synchro if used
                    boolean synchroL0 = GateTools.hasSynchroL0(getRafaleNode().getValue());
                    if (synchroL0)
                    {
                        Porte porteSynchro = getRafaleNode().getPortesNode().getPorteSynchroNode().getValue();
                        Gate synchroGate = createMeasureGate(this, 31, porteSynchro);
                        synchroGate.setPeakEnabled(true);
                        gates.add(synchroGate);
                    }
                }

                return gates;

            }
            case Calibration_AmplitudeMono:
            {
                Gate digitGate = createDigitGate(this, getDigitDelay(), getDepth());
                digitGate.decimationFactors.add(1);
                digitGate.setSignalEnabled(1, true);
                Porte porte = getRafaleNode().getCalibrationAmplitudeNode().getCalibrationAmplitudeMonoNode().getPorteNode().getValue();
                if(porte != null)
                {
                    Gate measureGate = createMeasureGate(this, 0, porte);
                    measureGate.decimationFactors.add(1);
                    measureGate.setSignalEnabled(1, true);
                    measureGate.setPeakEnabled(true);
                    return Arrays.asList(digitGate, measureGate);
                }
                return Collections.singleton(digitGate);
            }
            case Calibration_PosBal:
            {
                Gate digitGate = createDigitGate(this, getDigitDelay(), getDepth());
                digitGate.decimationFactors.add(1);
                digitGate.setSignalEnabled(1, true);
                return Collections.singleton(digitGate);
            }
            case Calibration_TofdConv:
            {
                Gate digitGate = createDigitGate(this, getDigitDelay(), getDepth());
                // The digit gate takes the TOFD SIGNAL id instead of its default id, so that the
                // lateral and backwall gates can use their own ids.
                digitGate.id = EnumGateCalibTofdConf.SIGNAL.getIdSoft();
                digitGate.synchroId = EnumGateCalibTofdConf.SIGNAL.getIdSoft();
                digitGate.decimationFactors.add(1);
                digitGate.setSignalEnabled(1, true);

                // The lateral-wave and backwall gates are only built when the digit gate's latest
                // start is before its earliest end. Otherwise the digit gate is returned alone.
                if (digitGate.getMaxStart() < digitGate.getMinEnd())
                {
                    Porte gateMeasureLateralModel = getRafaleNode().getCalibrationTirsNode().getCalibrationTofdConvNode().getGateLateralNode().getValue();
                    Gate lateralWaveGate = createMeasureGate(this, EnumGateCalibTofdConf.PIC_LATERAL.getIdSoft(), gateMeasureLateralModel);
                    lateralWaveGate.setPeakEnabled(true);
                    Porte gateMeasureBackwallModel = getRafaleNode().getCalibrationTirsNode().getCalibrationTofdConvNode().getGateBackwallNode().getValue();
                    Gate backwallEchoGate = createMeasureGate(this, EnumGateCalibTofdConf.PIC_BACKWALL.getIdSoft(), gateMeasureBackwallModel);
                    backwallEchoGate.setPeakEnabled(true);
                    return Arrays.asList(digitGate, lateralWaveGate, backwallEchoGate);
                }
                else
                {
                    return Arrays.asList(digitGate);
                }
            }
            case Acquisition_Enregistrement:
            case Reglage_Deplacement:
            {
                if (isFTP() || isATFM())
                {
                    Gate digitGate = createDigitGate(this, getDigitDelay(), getDepth());
                    digitGate.decimationFactors.add(1);
                    digitGate.setSignalEnabled(1, true);
                    return Collections.singleton(digitGate);
                }
                else
                {
                    int compressionFactor = getRafaleNode().getRafaleParamAcqNode().getFactorCompressionNode().getValue().intValue();
                    // Acquisition gate building is shared with the static helper, with the
                    // compression factor taken from the acquisition parameters.
                    return createAcquisitionGates(this, getRafaleNode().getPortesNode().getValue(), getDigitDelay(), getDepth(), getSamplingPeriod(), compressionFactor);
                }
            }
            case Calibration_Porte:
            {
                List<Gate> gates = new ArrayList<>();

                // digit gate
                Gate digitGate = createDigitGate(this, getDigitDelay(), getDepth());
                digitGate.decimationFactors.add(1);
                digitGate.setSignalEnabled(1, true);
                gates.add(digitGate);

                // gates measures
                boolean needSynchro = false;
                // In porte calibration, measure gates only produce peaks. They get no decimation
                // factor and no signal output.
                List<Porte> portes = getRafaleNode().getPortesNode().getListPorteNode().getObservableList();
                for (int numPorte = 0; numPorte < portes.size(); numPorte++)
                {
                    Porte porte = portes.get(numPorte);
                    if (porte.getSynchronisation() == EnumTypeSynchronisation.SYNCHRONISEE)
                        needSynchro = true;
                    Gate measureGate = createMeasureGate(this, numPorte, porte);
                    measureGate.setPeakEnabled(true);

                    gates.add(measureGate);
                }

                // insert gate synchro if used
                if (needSynchro)
                {
                    Porte porteSynchro = getRafaleNode().getPortesNode().getPorteSynchroNode().getValue();
                    Gate synchroGate = createMeasureGate(this, 31, porteSynchro);
                    synchroGate.setPeakEnabled(true);
                    gates.add(synchroGate);
                }
                return gates;
            }
            case Calibration_PorteMono:
            {
                ArrayList<Gate> gates = new ArrayList<>();

                // digit gate
                Gate digitGate = createDigitGate(this, getDigitDelay(), getDepth());
                digitGate.decimationFactors.add(1);
                digitGate.setSignalEnabled(1, true);
                gates.add(digitGate);

                // gates measures
                boolean needSynchro = false;
                List<Porte> portes = getRafaleNode().getPortesNode().getListPorteNode().getObservableList();
                for (int numPorte = 0; numPorte < portes.size(); numPorte++)
                {
                    Porte porte = portes.get(numPorte);

                    if (porte.getSynchronisation() == EnumTypeSynchronisation.SYNCHRONISEE)
                        needSynchro = true;
                    Gate measureGate = createMeasureGate(this, numPorte, porte);
                    measureGate.setPeakEnabled(true);
                    gates.add(measureGate);
                }

                // insert gate synchro if used
                if (needSynchro)
                {
                    Porte porteSyncho = getRafaleNode().getPortesNode().getPorteSynchroNode().getValue();
                    Gate synchroGate = createMeasureGate(this, 31, porteSyncho);
                    synchroGate.setPeakEnabled(true);
                    gates.add(synchroGate);
                }

                return gates;
            }
            case Relecture:
            case PrepVerif_VerificationCodeur:
            case PrepVerif_Piece:
            {
                // Review and these preparation modes need no gates, and return an empty list.
                return Collections.emptyList();
            }
            case Calibration_GridVerification:
            {
                Gate digitGate = createDigitGate(this, getDigitDelay(), getDepth());
                digitGate.decimationFactors.add(1);
                digitGate.setSignalEnabled(1, true);
                return Arrays.asList(digitGate);
            }
            case PrepVerif_VerificationCaleVitesse:
            {
                Gate digitGate = createDigitGate(this, getDigitDelay(), getDepth());
                digitGate.decimationFactors.add(1);
                digitGate.setSignalEnabled(1, true);
                Porte gateMeasureModel = getSpecimenSpeedContext().getPorteNode().getValue();
                // One-shot verification gates use the PIC id of the default no-law gate set.
                Gate measureGate = createMeasureGate(this, EnumGateDefaultOneShotNoLaw.PIC.getIdSoft(), gateMeasureModel);
                measureGate.setPeakEnabled(true);
                return Arrays.asList(digitGate, measureGate);
            }
            case PrepVerif_VerificationSabotVitesse:
            {
                Gate digitGate = createDigitGate(this, getDigitDelay(), getDepth());
                digitGate.decimationFactors.add(1);
                digitGate.setSignalEnabled(1, true);
                Porte gateMeasureModel = DefaultContext.getGlobalContext().getCurrentTransducerNode().getVerificationSabotVitesseNode().getPorteNode().getValue();
                Gate measureGate = createMeasureGate(this, EnumGateDefaultOneShotNoLaw.PIC.getIdSoft(),gateMeasureModel);
                // Forces maximum-peak detection whatever detection mode the porte carries.
                measureGate.peakDetectionMode = EPeakDetectionMode.PEAK_MAX;
                measureGate.setPeakEnabled(true);
                return Arrays.asList(digitGate, measureGate);
            }
            case PrepVerif_Equilibrage:
            {
                Gate digitGate = createDigitGate(this, getDigitDelay(), getDepth());
                digitGate.decimationFactors.add(1);
                digitGate.setSignalEnabled(1, true);

                // The bounds come from the emission transducer's balancing zone, while the gate
                // size depends on the reception transducer.
                Zone1D zone1D = getTransducerNode(IImmutableModelImpact.EnumModeER.EMISSION).getEquilibrageNode().getBoundNode().getValue();
                // TRL and pitch-catch reception double the element count. For example, 16 elements
                // give a gate of size 32.
                Gate measureGate = ImpactTools.isTRL(getTransducer(IImmutableModelImpact.EnumModeER.RECEPTION)) || ImpactTools.isPitchCatch(getTransducer(IImmutableModelImpact.EnumModeER.RECEPTION)) ? new Gate(2 * getNbElementsTraducteur()) : new Gate(getNbElementsTraducteur());
                measureGate.id = 0;
                measureGate.synchroId = 0;
                measureGate.isReferentGateForSynchro = false;
                measureGate.isSynchronized = false;

                // An absolute threshold of 0.0 with PEAK_MAX makes the gate report the largest
                // peak in the zone.
                measureGate.thresholdType = EThresholdType.ABSOLUTE;
                measureGate.peakDetectionMode = EPeakDetectionMode.PEAK_MAX;
                measureGate.threshold = 0.0;
                // The zone start becomes the delay and the zone length becomes the depth, for
                // every element.
                measureGate.setAllDelays(zone1D.getStart());
                measureGate.setAllDepths(zone1D.getLength());
                measureGate.setPeakEnabled(true);
                return Arrays.asList(digitGate, measureGate);
            }
            case PrepVerif_VerificationSabotAngleHauteur:
            {
                Gate digitGate = createDigitGate(this, getDigitDelay(), getDepth());
                digitGate.decimationFactors.add(1);
                digitGate.setSignalEnabled(1, true);
                Porte gateMeasureModel = facade.getGlobalContext().getCurrentTransducerNode().getVerificationSabotAngleHauteurNode().getPorteNode().getValue();
                Gate measureGate = createMeasureGate(this, EnumGateDefaultOneShotNoLaw.PIC.getIdSoft(), gateMeasureModel);
                measureGate.setPeakEnabled(true);
                return Arrays.asList(digitGate, measureGate);
            }
            case PrepVerif_ZeroCalibration:
            {
                Gate digitGate = createDigitGate(this, getDigitDelay(), getDepth());
                digitGate.decimationFactors.add(1);
                digitGate.setSignalEnabled(1, true);
                Porte gateMeasureModel = DefaultContext.getGlobalContext().getCurrentTransducerNode().getZeroCalibrationNode().getPorteNode().getValue();
                Gate measureGate = createMeasureGate(this, EnumGateDefaultOneShotNoLaw.PIC.getIdSoft(), gateMeasureModel);
                measureGate.peakDetectionMode = EPeakDetectionMode.PEAK_MAX;
                measureGate.setPeakEnabled(true);
                return Arrays.asList(digitGate, measureGate);
            }
            case Calibration_Bart_PA:
            {
                List<Gate> gates = new ArrayList<>();

                // digit gate
                Gate gateDisplay = createDigitGate(this, getDigitDelay(), getDepth());
                // In the Bart calibrations the display gate uses id 32, which keeps it apart from
                // measure gate 0 and synchro id 31.
                gateDisplay.id = 32;
                gateDisplay.synchroId = 32;
                gateDisplay.decimationFactors.add(1);
                gateDisplay.setSignalEnabled(1, true);
                gates.add(gateDisplay);

                // gate measure
                Porte porte = getTestPANode().getPorteNode().getValue();
                Gate measureGate = createMeasureGate(this, 0, porte);
                measureGate.setPeakEnabled(true);
                measureGate.setSignalEnabled(1, true);
                measureGate.decimationFactors.add(1);
                gates.add(measureGate);

                return gates;
            }
            case Calibration_Bart_ExRy:
            {
                List<Gate> gates = new ArrayList<>();

                // digit gate
                Gate gateDisplay = createDigitGate(this, getDigitDelay(), getDepth());
                gateDisplay.id = 32;
                gateDisplay.synchroId = 32;
                gateDisplay.decimationFactors.add(1);
                gateDisplay.setSignalEnabled(1, true);
                gates.add(gateDisplay);

                // gate measure
                Porte porte = getTestExRyNode().getPorteNode().getValue();
                Gate measureGate = createMeasureGate(this, 0, porte);
                measureGate.setPeakEnabled(true);
                measureGate.setSignalEnabled(1, true);
                measureGate.decimationFactors.add(1);
                gates.add(measureGate);

                return gates;
            }
            case Calibration_Bart_Conv:
            {
                List<Gate> gates = new ArrayList<>();

                // digit gate
                Gate gateDisplay = createDigitGate(this, getDigitDelay(), getDepth());
                gateDisplay.id = 32;
                gateDisplay.synchroId = 32;
                gateDisplay.decimationFactors.add(1);
                gateDisplay.setSignalEnabled(1, true);
                gates.add(gateDisplay);

                // gate measure
                Porte porte = getTestConvNode().getPorteNode().getValue();
                Gate measureGate = createMeasureGate(this, 0, porte);
                measureGate.setPeakEnabled(true);
                measureGate.setSignalEnabled(1, true);
                measureGate.decimationFactors.add(1);
                gates.add(measureGate);

                return gates;
            }
            default:
            {
                // Modes not listed produce no gates.
                return Collections.emptyList();
            }
        }
    }

}
