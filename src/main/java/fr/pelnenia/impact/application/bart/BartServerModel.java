/*
 * Holds an editable copy of a BART server configuration taken from another IBartServerModel:
 * transducers for emission and reception, gains, PRF, FIR filter, generator modes, the
 * digitisation gate and per-channel delays. The constructor copies the transducer settings field
 * by field into new TransducerEmission and TransducerReception objects and takes the gate from
 * cloneSettings, so the setters here change those objects. Shot count, timer frequency and signal
 * type are fixed at construction. Modes, delays and active indexes are not copied and start null,
 * empty or zero. Set the phased-array flag before the active channels, because
 * setActiveChannelEmission and setActiveChannelReception branch on it.
 */
package fr.pelnenia.impact.application.bart;

import fr.m2m.hal.settings.data.implementations.base.Gate;
import fr.m2m.hal.settings.data.implementations.base.TransducerEmission;
import fr.m2m.hal.settings.data.implementations.base.TransducerReception;
import fr.m2m.hal.settings.data.implementations.generator.SalvoOneConvGenerator;
import fr.m2m.hal.settings.data.implementations.generator.SalvoPAAllChannelsGenerator;
import fr.m2m.hal.settings.data.implementations.generator.SalvoPAOneChannelGenerator;
import fr.m2m.hal.settings.data.interfaces.base.EAverageMode;
import fr.m2m.hal.settings.data.interfaces.base.ESignalType;
import fr.m2m.hal.settings.data.interfaces.base.IFIR;
import fr.m2m.hal.settings.data.interfaces.base.IGate;
import fr.m2m.hal.settings.data.interfaces.base.ITransducerEmission;
import fr.m2m.hal.settings.data.interfaces.base.ITransducerReception;

import java.util.Arrays;
import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public final class BartServerModel implements IBartServerModel {

    private final TransducerEmission transducerEmission;
    private final TransducerReception transducerReception;
    private final double timerFrequency;
    private double prf;
    private IFIR fir;
    private double firCentralFrequency;
    private final ESignalType signalType;
    /**
     * Each of the three mode fields is written by its own overload of setMode and stays null until
     * then, because the constructor does not read the source's modes.
     */
    private SalvoOneConvGenerator.ModeConv modeConv;
    private SalvoPAAllChannelsGenerator.ModePA modePA;
    private SalvoPAOneChannelGenerator.ModePA1Chan modePA1Chan;
    /**
     * Defaults to 0 and is only compared in isEmissionActive, so exactly one channel index counts
     * as active at a time.
     */
    private int channelEmissionActiveIndex;
    private int channelReceptionActiveIndex;
    private final int shotCount;
    private double gainAnaElementaire;//Gain analogique élémentaire
    private double gainNumSomme; //Gain numérique somme
    private final Gate numerisationGate;
    /**
     * Keyed by channel index; a channel with no entry reads as 0.0 through getDelayEmission.
     */
    private final Map<Integer, Double> delayEmissionMap = new TreeMap<>();
    private final Map<Integer, Double> delayReceptionMap = new TreeMap<>();

    public BartServerModel(IBartServerModel bartServerModel) {
        shotCount = bartServerModel.getShotCount();
        timerFrequency = bartServerModel.getTimerFrequency();

        {
            final ITransducerEmission transducerEmissionDefault = bartServerModel.getTransducerEmission();
            transducerEmission = new TransducerEmission();

            transducerEmission.isPhasedArray = transducerEmissionDefault.isPhasedArray();

            // The mapping loop below copies only the channels listed as active, so mappings of
            // inactive source channels are dropped.
            transducerEmission.activeChannels.addAll(transducerEmissionDefault.getActiveChannels());
            transducerEmission.pulseTension = transducerEmissionDefault.getPulseTension();
            transducerEmission.pulseWidth = transducerEmissionDefault.getPulseWidth();
            transducerEmission.centralFrequency = transducerEmissionDefault.getCentralFrequency();
            for (final int channel : transducerEmissionDefault.getActiveChannels()) {
                transducerEmission.channelsMapping.put(channel, transducerEmissionDefault.getChannelMapping(channel));
            }
        }
        {
            final ITransducerReception transducerReceptionDefault = bartServerModel.getTransducerReception();
            transducerReception = new TransducerReception();

            transducerReception.isPhasedArray = transducerReceptionDefault.isPhasedArray();

            transducerReception.activeChannels.addAll(transducerReceptionDefault.getActiveChannels());
            transducerReception.samplingFrequency = transducerReceptionDefault.getSamplingFrequency();
            transducerReception.averageMode = transducerReceptionDefault.getAverageMode();
            // TOFD is forced off whatever the source holds.
            transducerReception.tofd = false;

            for (final int channel : transducerReceptionDefault.getActiveChannels()) {
                transducerReception.channelsMapping.put(channel, transducerReceptionDefault.getChannelMapping(channel));
            }
        }
        gainAnaElementaire = bartServerModel.getGainAnaElementaire();
        gainNumSomme = bartServerModel.getGainNumSomme();

        // The cast to the concrete Gate gives access to setAllDelays and setAllDepths; it throws
        // ClassCastException if cloneSettings returns another IGate type.
        numerisationGate = (Gate) bartServerModel.getNumerisationGate().cloneSettings();

        signalType = bartServerModel.getSignalType();

        prf = bartServerModel.getPRF();
        // The FIR reference is stored without cloning, unlike the gate above.
        fir = bartServerModel.getFIR();
        firCentralFrequency = bartServerModel.getFIRCenterFrequency();
    }

    @Override
    public double getGainAnaElementaire() {
        return gainAnaElementaire;
    }

    public void setGainAnaElementaire(double gainAnaElementaire) {
        this.gainAnaElementaire = gainAnaElementaire;
    }

    @Override
    public double getGainNumSomme() {
        return gainNumSomme;
    }

    public void setGainNumSomme(double gainNumSomme) {
        this.gainNumSomme = gainNumSomme;
    }

    @Override
    public TransducerEmission getTransducerEmission() {
        return transducerEmission;
    }

    public double getPulseTension() {
        return transducerEmission.getPulseTension();
    }

    public void setPulseTension(double pulseTension) {
        transducerEmission.pulseTension = pulseTension;
    }

    public double getPulseWidth() {
        return transducerEmission.getPulseWidth();
    }

    public void setPulseWidth(double pulseWidth) {
        transducerEmission.pulseWidth = pulseWidth;
    }

    /**
     * Outside phased-array mode this is 1 after setActiveChannelEmission, since only logical
     * channel 0 is stored.
     */
    public int getChannelCountEmission() {
        return transducerEmission.getActiveChannels().size();
    }

    public boolean isPhasedArrayEmission() {
        return transducerEmission.isPhasedArray();
    }

    public void setPhasedArrayEmission(boolean isPhasedArray) {
        transducerEmission.isPhasedArray = isPhasedArray;
    }

    @Override
    public ITransducerReception getTransducerReception() {
        return transducerReception;
    }

    @Override
    public double getSamplingFrequency() {
        return transducerReception.getSamplingFrequency();
    }

    public void setSamplingFrequency(double samplingFrequency) {
        transducerReception.samplingFrequency = samplingFrequency;
    }

    public int getChannelCountReception() {
        return transducerReception.getActiveChannels().size();
    }

    public Set<Integer> getActiveChannelEmission() {
        return transducerEmission.getActiveChannels();
    }

    public Set<Integer> getActiveChannelReception() {
        return transducerReception.getActiveChannels();
    }

    public void setActiveChannelEmission(final Integer... activeChannels) {
        setActiveChannelEmission(Arrays.asList(activeChannels));
    }

    /**
     * Clears first, so the old set never survives. In phased-array mode every given channel is
     * stored. Otherwise only logical channel 0 is active and mapped to the first element, e.g. {5,
     * 7} gives active {0} with mapping 0 -> 5. Outside phased-array mode the collection must hold
     * at least one element.
     */
    public void setActiveChannelEmission(final Collection<Integer> activeChannels) {
        transducerEmission.activeChannels.clear();

        if (isPhasedArrayEmission()) {
            transducerEmission.activeChannels.addAll(activeChannels);
        } else {
            // Mono-canal émission par défaut
            transducerEmission.activeChannels.addAll(Arrays.asList((int) 0));
            //Mapping de l'unique canal actif en 0
            transducerEmission.channelsMapping.put(0, (Integer) activeChannels.toArray()[0]);
        }
    }

    public void setActiveChannelReception(final Integer... activeChannels) {
        setActiveChannelReception(Arrays.asList(activeChannels));
    }

    /**
     * Same rule as setActiveChannelEmission, applied to the reception transducer and its
     * phased-array flag.
     */
    public void setActiveChannelReception(final Collection<Integer> activeChannels) {
        transducerReception.activeChannels.clear();

        if (isPhasedArrayReception()) {
            transducerReception.activeChannels.addAll(activeChannels);
        } else {
            // Mono-canal reception par défaut
            transducerReception.activeChannels.addAll(Arrays.asList((int) 0));
            //Mapping de l'unique canal actif en 0
            transducerReception.channelsMapping.put(0, (Integer) activeChannels.toArray()[0]);
        }

    }

    public boolean isPhasedArrayReception() {
        return transducerReception.isPhasedArray();
    }

    public void setPhasedArrayReception(boolean isPhasedArray) {
        transducerReception.isPhasedArray = isPhasedArray;
    }
	
	public EAverageMode getAverageMode() {
        return transducerReception.getAverageMode();
    }
	
	public void setAverageMode(final EAverageMode averageMode) {
        transducerReception.averageMode = averageMode;
    }

    @Override
    public double getPRF() {
        return prf;
    }

    public void setPRF(double prf) {
        this.prf = prf;
    }

    @Override
    public IFIR getFIR() {
        return fir;
    }

    public void setFIR(final IFIR fir) {
        this.fir = fir;
    }

    @Override
    public double getTimerFrequency() {
        return timerFrequency;
    }

    @Override
    public ESignalType getSignalType() {
        return signalType;
    }

    public void setMode(SalvoOneConvGenerator.ModeConv modeConv) {
        this.modeConv = modeConv;
    }

    @Override
    public SalvoPAAllChannelsGenerator.ModePA getModePA() {
        return modePA;
    }

    public void setMode(SalvoPAAllChannelsGenerator.ModePA modePA) {
        this.modePA = modePA;
    }

    @Override
    public SalvoPAOneChannelGenerator.ModePA1Chan getModePA1Chan() {
        return modePA1Chan;
    }

    public void setMode(SalvoPAOneChannelGenerator.ModePA1Chan modePA1Chan) {
        this.modePA1Chan = modePA1Chan;
    }

    @Override
    public SalvoOneConvGenerator.ModeConv getModeConv() {
        return modeConv;
    }

    @Override
    public IGate getNumerisationGate() {
        return numerisationGate;
    }

    /**
     * Reads entry 0 only, which stands for all entries because setDigitDelay writes every delay
     * with the same value.
     */
    @Override
    public double getDigitDelay() {
        return numerisationGate.getStart(0);
    }

    public void setDigitDelay(double digitDelay) {
        numerisationGate.setAllDelays(digitDelay);
    }

    @Override
    public double getDepth() {
        return numerisationGate.getLength(0);
    }

    public void setDepth(double digitDepth) {
        numerisationGate.setAllDepths(digitDepth);
    }

    @Override
    public double getDelayEmission(int channelIndex) {
        // The lookup yields a boxed Double, so the null check avoids an unboxing
        // NullPointerException for unset channels.
        final Double delay = delayEmissionMap.get(channelIndex);
        if (delay != null)
            return delay;
        return 0.0;
    }

    public void setDelayEmission(int index, double delayEmission) {
        delayEmissionMap.put(index, delayEmission);
    }

    @Override
    public double getDelayReception(int channelIndex) {
        final Double delay = delayReceptionMap.get(channelIndex);
        if (delay != null)
            return delay;
        return 0.0;
    }

    public void setDelayReception(int index, double delayReception) {
        delayReceptionMap.put(index, delayReception);
    }

    @Override
    public int getChannelEmissionActiveIndex() {
        return channelEmissionActiveIndex;
    }

    public void setChannelEmissionActiveIndex(final int channelEmissionActive) {
        this.channelEmissionActiveIndex = channelEmissionActive;
    }

    public boolean isEmissionActive(final int channelIndex) {
        return channelEmissionActiveIndex == channelIndex;
    }

    @Override
    public int getChannelReceptionActiveIndex() {
        return channelReceptionActiveIndex;
    }

    public void setChannelReceptionActiveIndex(final int channelReceptionActive) {
        this.channelReceptionActiveIndex = channelReceptionActive;
    }

    public boolean isReceptionActive(final int channelIndex) {
        return channelReceptionActiveIndex == channelIndex;
    }

    public void setFIRCenterFrequency(final double value) {
        this.firCentralFrequency = value;
    }

    @Override
    public double getFIRCenterFrequency() {
        return this.firCentralFrequency;
    }

    @Override
    public int getShotCount() {
        return shotCount;
    }
}
