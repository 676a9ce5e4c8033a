/*
 * Computes a new overall gain in dB from a measured amplitude and the signal's minimum, maximum
 * and reference amplitudes, then splits that gain between the elementary analog stage and the
 * summed numeric stage of a GainNode. computeGain picks one of two formulas depending on whether
 * the amplitude counts as saturated, and can log its inputs and result.
 * distributeGainForAlgoPercent reads the node's two current gains, feeds their sum to computeGain,
 * caps and formats the two parts and writes them back to the node. The analog maximum is read from
 * the running application's hardware platform properties on each use.
 */
package fr.pelnenia.impact.presenter.tools;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.HardwarePropertiesManager;
import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.core.node.model.GainNode;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;

public class GainUtils {

    /**
     * Amplitude bounds and target used by the saturation test and both gain formulas;
     * distributeGainForAlgoPercent passes its model through this interface.
     */
    public interface ISignalDynamicProperties {
        double getAmplitudeMinValue();

        double getAmplitudeMaxValue();

        double getAmplitudeRefValue();
    }

    /**
     * Builds a multi-line block that starts with a line separator, so the logged block begins on
     * its own line.
     */
    private static String computeGainLog(final double currentGain, final double currentAmplitude,
            final ISignalDynamicProperties signalDynamicProperties,
            final boolean saturated,
            final double newGain) {
        final StringBuilder sb = new StringBuilder();
        sb.append(System.lineSeparator());
        sb.append("*** Signal saturation=").append(saturated ? "YES" : "no").append(System.lineSeparator());
        sb.append("*** CurrentGain=").append(currentGain).append("dB").append(System.lineSeparator());
        sb.append("*** CurrentAmplitude=").append(currentAmplitude).append(System.lineSeparator());
        sb.append("*** AmplitudeMin=").append(signalDynamicProperties.getAmplitudeMinValue()).append(System.lineSeparator());
        sb.append("*** AmplitudeMax=").append(signalDynamicProperties.getAmplitudeMaxValue()).append(System.lineSeparator());
        sb.append("*** AmplitudeRef=").append(signalDynamicProperties.getAmplitudeRefValue()).append(System.lineSeparator());
        sb.append("*** NewGain=").append(newGain).append("dB").append(System.lineSeparator());
        return sb.toString();
    }

    /**
     * @return Gain numeric + Gain analogue elementaire
     */
    public static double computeGain(final double currentGain, final double currentAmplitude, final ISignalDynamicProperties signalDynamicProperties,
            final boolean log) {
        double newGain;
        boolean saturated;
        // The test is inclusive, so an amplitude exactly equal to either bound is already treated
        // as saturated.
        if (GainUtils.isAmplitudeSaturated(currentAmplitude, signalDynamicProperties)) {
            // Signal saturé
            saturated = true;
            // When saturated, the measured amplitude is ignored: the offset is the dB ratio of the
            // reference to the maximum, minus a further 6 dB. Example: ref 50, max 100 gives
            // 20*log10(0.5) ≈ -6.02, minus 6 ≈ -12.02 dB.
            final double offsetGain = 20.0 * Math.log10(signalDynamicProperties.getAmplitudeRefValue() / signalDynamicProperties.getAmplitudeMaxValue()) - 6.0;
            newGain = currentGain + offsetGain;
        } else {
            // On calcule le gain à partir de l'amplitude courante et l'amplitude de référence
            saturated = false;
            // Aims the amplitude at 80% of the reference, using the absolute value so that
            // negative amplitudes work. Example: ref 100, amplitude 20 gives 20*log10(80/20) ≈
            // +12.04 dB.
            final double offsetGain = 20.0
                    * Math.log10(0.8 * signalDynamicProperties.getAmplitudeRefValue() / Math.abs(currentAmplitude));
            newGain = currentGain + offsetGain;
        }
        if (log) {
            LogSettings.printLn(computeGainLog(currentGain, currentAmplitude, signalDynamicProperties, saturated, newGain));
        }
        return newGain;
    }
    
    /**
     * Distribution du gain entre gain analogue elementaire et gain numerique
     */
    public static void distributeGainForAlgoPercent(final GainNode gainNode, final double currentAmplitude, final IImmutableModelImpact model, final boolean pci) {
        // Note ga=gainAnaElt; gn=gainNum
        final double currentGainAnaElt = gainNode.getGainAnaElementaireNode().getValue();
        // The general gain is analog elementary plus numeric sum only; the numeric adjustment node
        // is logged below but takes no part in the computation.
        final double currentGainGeneral = currentGainAnaElt + gainNode.getGainNumSommeNode().getValue();
        final double newGainGeneral = GainUtils.computeGain(currentGainGeneral, currentAmplitude, model, true);

        double ga = 0;
        double gn = 0;
        // The pci flag forces the analog gain to its maximum and the numeric gain to zero,
        // whatever gain was computed.
        if (pci) {
            ga = getGainAnaEltMax();
            gn = 0;
        } else if (newGainGeneral > getGainAnaEltMax()) {
            ga = getGainAnaEltMax();
            gn = newGainGeneral - ga;
        } else if (newGainGeneral > 0) {
            ga = newGainGeneral;
        }

        // The numeric cap applies in every branch, and any excess is dropped rather than moved
        // back to the analog stage.
        gn = Math.min(gn, HardwarePropertiesManager.getGainNumSumMax());

        // Each value passes through its node's validator formatting before it is stored, so the
        // log below shows the formatted values read back from the nodes.
        gainNode.getGainAnaElementaireNode().setValue(gainNode.getGainAnaElementaireNode().getDefaultValidator().formatValue(ga));
        gainNode.getGainNumSommeNode().setValue(gainNode.getGainNumSommeNode().getDefaultValidator().formatValue(gn));

        final StringBuilder sb = new StringBuilder();
        sb.append("Adjust gain values:").append(System.lineSeparator());
        sb.append("*** ga=").append(gainNode.getGainAnaElementaireNode().getValue()).append(System.lineSeparator());
        sb.append("*** gn=").append(gainNode.getGainNumSommeNode().getValue()).append(System.lineSeparator());
        sb.append("*** gn2=").append(gainNode.getGainNumAjustementNode().getValue()).append(System.lineSeparator());
        LogSettings.printLn(sb.toString());
    }

    public static boolean isAmplitudeSaturated(final double currentAmplitude, final ISignalDynamicProperties signalDynamicProperties) {
        return currentAmplitude >= signalDynamicProperties.getAmplitudeMaxValue() || currentAmplitude <= signalDynamicProperties.getAmplitudeMinValue();
    }

    private static double getGainAnaEltMax() {
        return GekkoUtil.getApplication().getHAL().getPlatformProperties().getGainAnaEltMax();
    }
}
