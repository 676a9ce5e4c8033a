/*
 * Wraps a signal source so that its time axis is shifted by a fixed offset and some amplitudes are
 * tied to a software gain. Time bounds, absolute times and times of maxima have the offset added,
 * while getNumEch subtracts it before asking the source, so a time read from this part maps back
 * to the same sample. getAbsMaxTir multiplies by the gain, and each computed sum signal is wrapped
 * together with it. Loading, saving, memory and iterator calls pass straight to the source.
 */
package fr.pelnenia.impact.presenter.controle.relecture;

import fr.pelnenia.ceaaccess.us.IDomainDefinition;
import fr.pelnenia.civa.util.Flags;
import fr.pelnenia.civavisu.src.ibst.AIbstSignalDataPart;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.src.ibst.calib.CalibratedAmplitudeDbUnit;
import fr.pelnenia.civavisu.src.ibst.calib.IbstSrcCalibration;
import fr.pelnenia.civavisu.src.ibst.dataaccessor.IDataAccessorIterator;
import fr.pelnenia.tdsalgo.Signal;
import fr.pelnenia.util.IProgressMonitor;

import java.io.File;
import java.io.IOException;

public final class IbstImpactSignalDataPart extends AIbstSignalDataPart {

    private final IIBSTSrc src;
    private final IbstSrcCalibration calibratedAmpRef;
    private final double gainSoft;
    private final double offset;

    /**
     * Static factory. The constructor is private, so every instance is created here.
     */
    public static IbstImpactSignalDataPart build(final IIBSTSrc src,
                                                 final IbstSrcCalibration calibratedAmpRef,
                                                 final double gainSoft,
                                                 final double offset) {
        return new IbstImpactSignalDataPart(src, calibratedAmpRef, gainSoft, offset);
    }

    private IbstImpactSignalDataPart(final IIBSTSrc src,
                                     final IbstSrcCalibration calibratedAmpRef,
                                     final double gainSoft,
                                     final double offset) {
        super(src, src);
        this.src = src;
        this.calibratedAmpRef = calibratedAmpRef;
        this.gainSoft = gainSoft;
        this.offset = offset;
    }

    public boolean hasPeaks() throws InterruptedException {
        return src.hasPeaks();
    }

    /**
     * Example: a source range of 0 to 50 with offset 5 becomes 5 to 55 here and in getTpsMax.
     */
    @Override
    public double getTpsMin() throws InterruptedException {
        return src.getTpsMin() + offset;
    }

    @Override
    public double getTpsMax() throws InterruptedException {
        return src.getTpsMax() + offset;
    }

    /**
     * Inverse of the shift above: with offset 5, time 12 is looked up in the source as time 7.
     */
    public int getNumEch(double tps) throws InterruptedException {
        return src.getNumEch(tps - offset);
    }

    /**
     * With offset 2.0 and getDt 0.5, the first sample moves by 4. The cast truncates toward zero,
     * so offset 1.3 moves it by 2, and offset -1.3 moves it by -2.
     */
    public int getFirstEchNum() throws InterruptedException {
        // shift the first sample index by the offset expressed in samples
        return src.getFirstEchNum() + (int) (offset / getDt());
    }

    public double getAbsoluteTps(int numLig, int numRaf, int numSeq, int numTir, int numEch) throws InterruptedException {
        return src.getAbsoluteTps(numLig, numRaf, numSeq, numTir, numEch) + offset;
    }

    /**
     * Ignores both the source and the gain. It builds a dB unit from the calibration with its two
     * numeric arguments at 0.0 and returns the raw value matching 0.0 in that unit.
     */
    public double getAmpReference() throws InterruptedException {
        CalibratedAmplitudeDbUnit calibratedAmplitudeDbUnit =
                new CalibratedAmplitudeDbUnit(calibratedAmpRef, 0.0, 0.0);
        return calibratedAmplitudeDbUnit.getRaw(0.0);
    }

    /**
     * Only the amplitude is scaled: a source maximum of 0.4 with gain 2.5 gives 1.0. The time of
     * the maximum is shifted separately in getTpsMaxTir.
     */
    public double getAbsMaxTir(int numLig, int numRaf, int numSeq, int numTir) throws InterruptedException {
        return src.getAbsMaxTir(numLig, numRaf, numSeq, numTir) * gainSoft;
    }

    public double getTpsMaxTir(int numLig, int numRaf, int numSeq, int numTir) throws InterruptedException {
        return src.getTpsMaxTir(numLig, numRaf, numSeq, numTir) + offset;
    }

    public void loadFrom(File repository, String prefix) throws IOException {
        src.loadFrom(repository, prefix);
    }

    public void saveTo(File repository, String prefix) throws IOException {
        src.saveTo(repository, prefix);
    }

    public boolean isAllDataLoaded() {
        return src.isAllDataLoaded();
    }

    public void loadAllDataInMemory(IDomainDefinition domaine, int typeOnde, IProgressMonitor progressMonitor,
                                           String srcNodeName) throws InterruptedException {
        src.loadAllDataInMemory(domaine, typeOnde, progressMonitor, srcNodeName);
    }

    public void unloadAllDataInMemory() {
        src.unloadAllDataInMemory();
    }

    /**
     * Each computed signal is wrapped in an ImpactSignal together with gainSoft.
     */
    protected Signal computeSignal(int numIncMec, int numBalMec, int numBalElec, int numTir) throws InterruptedException {
        return new ImpactSignal(src.getSignal(numIncMec, numBalMec, numBalElec, numTir), gainSoft);
    }

    /**
     * Per-channel signals come straight from the source, with no ImpactSignal wrapper.
     */
    protected Signal computeSignalVoie(int numIncMec, int numBalMec, int numBalElec, int numTir, int numVoi) throws InterruptedException {
        return src.getSignalVoie(numIncMec, numBalMec, numBalElec, numTir, numVoi);
    }

    protected IDataAccessorIterator newDataAccessorIterator(IDomainDefinition domaine, Flags flags, int typeOnde) throws InterruptedException {
        return src.getDataAccessorIterator(domaine, flags, typeOnde);
    }



    /**
     * Returns the source maximum as is. getAbsMaxTir is the path that multiplies by gainSoft.
     */
    protected double internalComputeMaxTirFromPeak(int numIncMec, int numBalMec, int numBalElec, int numTir) throws InterruptedException {
        return src.getAbsMaxTir(numIncMec, numBalMec, numBalElec, numTir);
    }

    /**
     * The offset is added here as well, matching getTpsMaxTir.
     */
    protected double internalComputeTpsMaxTirFromPeak(int numIncMec, int numBalMec, int numBalElec, int numTir) throws InterruptedException {
        return src.getTpsMaxTir(numIncMec, numBalMec, numBalElec, numTir) + offset;
    }
}
