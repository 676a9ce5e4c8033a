package fr.pelnenia.impact.access.dataAccess;

import fr.pelnenia.impact.access.dataAccess.base.IDataAccess;
import fr.pelnenia.impact.access.dataAccess.data.ARegularSignalData;
import fr.m2m.capture.review.data.standard.ISampleData;
import fr.m2m.capture.review.data.standard.ISignalData;

import java.io.IOException;
import java.util.List;

/**
 * Digitized signal (data id 32) linearised on the synchro gate (gate 31): each shot's signal is
 * resampled at the digitization step from the echo found by gate 31 in that shot, so that time 0
 * of every shot is its interface echo. With an envelope signal (phase shift), the samples are
 * taken as magnitudes. Shots where gate 31 found no echo keep their recorded timing.
 */
public class LinearizedDigitGateDataAccess extends IDataAccess.ADelegate {

	private final IDataAccess synchroDataAccess;
	private final boolean phaseShift;

	public LinearizedDigitGateDataAccess(IDataAccess digitDataAccess, IDataAccess synchroDataAccess, boolean phaseShift) {
		super(digitDataAccess);
		this.synchroDataAccess = synchroDataAccess;
		this.phaseShift = phaseShift;
	}

	private double getShift(int frameId, int shotIndex) throws IOException {
		ISampleData echo = synchroDataAccess.getPeakData(frameId, shotIndex);
		return echo.isValid() ? -echo.getTime() : 0;
	}

	@Override
	public ISignalData getSignalData(int frameId, int shotIndex) throws IOException {
		final ISignalData signal = source.getSignalData(frameId, shotIndex);
		if (signal == null) return null;
		final List<ISampleData> samples = signal.getSamples();
		final double shift = getShift(frameId, shotIndex);
		return new ARegularSignalData((float) (signal.getStartTime() + shift), getTimeStep(), samples.size()) {
			@Override
			protected float getSampleValue(int sampleIndex) {
				float v = (float) samples.get(sampleIndex).getValue();
				return phaseShift ? Math.abs(v) : v;
			}
		};
	}

	@Override
	public ISampleData getPeakData(int frameId, int shotIndex) throws IOException {
		ISampleData peak = source.getPeakData(frameId, shotIndex);
		return peak.isValid() ? new ARegularSignalData.Sample(peak.getTime() + getShift(frameId, shotIndex), peak.getValue()) : peak;
	}
}
