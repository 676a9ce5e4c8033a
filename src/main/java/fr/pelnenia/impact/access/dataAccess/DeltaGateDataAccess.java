package fr.pelnenia.impact.access.dataAccess;

import fr.pelnenia.impact.access.dataAccess.base.IDataAccess;
import fr.pelnenia.impact.access.dataAccess.data.ARegularSignalData;
import fr.m2m.capture.review.data.standard.ISampleData;
import fr.m2m.capture.review.data.standard.ISignalData;

import java.io.IOException;

/**
 * Delta gate: for each shot, the time between the echo of the first gate and the echo of the
 * second one (the second gate's time itself when that gate is synchronised, its times being
 * already counted from the first echo), with the amplitude of the second echo. No signal.
 */
public class DeltaGateDataAccess extends IDataAccess.ADelegate {

	private final IDataAccess secondGateDataAccess;
	private final float samplingPeriod;
	private final boolean secondSynchronized;

	public DeltaGateDataAccess(IDataAccess firstGateDataAccess, IDataAccess secondGateDataAccess, float samplingPeriod, boolean secondSynchronized) {
		super(firstGateDataAccess);
		this.secondGateDataAccess = secondGateDataAccess;
		this.samplingPeriod = samplingPeriod;
		this.secondSynchronized = secondSynchronized;
	}

	@Override public boolean isSignalDataStored() { return false; }
	@Override public boolean isPeakDataStored() { return source.isPeakDataStored() && secondGateDataAccess.isPeakDataStored(); }
	@Override public ISignalData getSignalData(int frameId, int shotIndex) { return null; }
	@Override public float getTimeStep() { return samplingPeriod; }

	@Override
	public ISampleData getPeakData(int frameId, int shotIndex) throws IOException {
		ISampleData first = source.getPeakData(frameId, shotIndex);
		ISampleData second = secondGateDataAccess.getPeakData(frameId, shotIndex);
		if (!first.isValid() || !second.isValid()) return ARegularSignalData.Sample.INVALID;
		return new ARegularSignalData.Sample(secondSynchronized ? second.getTime() : second.getTime() - first.getTime(), second.getValue());
	}
}
