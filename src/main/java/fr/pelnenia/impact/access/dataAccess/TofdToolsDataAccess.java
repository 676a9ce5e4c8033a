/*
 * Straightens TOFD shots in review. setTofdToolsGate finds the echo inside a window of a reference
 * shot and keeps its time. From then on, each signal and peak read from the source is shifted so
 * that the echo found in the same window of that shot lands on the reference time. The echo is
 * searched again in the source signal on every read, with nothing cached. Shots without an echo,
 * and every shot when the reference has none, come back unshifted.
 */
package fr.pelnenia.impact.access.dataAccess;

import fr.pelnenia.impact.access.PeakUtils;
import fr.pelnenia.impact.access.dataAccess.base.IDataAccess;
import fr.pelnenia.impact.access.dataAccess.base.ITofdToolsDataAccess;
import fr.pelnenia.impact.access.dataAccess.data.ARegularSignalData;
import fr.pelnenia.impact.uimodel.EnumModeDetection;
import fr.pelnenia.impact.uimodel.EnumThresholdType;
import fr.pelnenia.impact.uimodel.EnumTofdStraighteningType;
import fr.m2m.capture.review.data.standard.ISampleData;
import fr.m2m.capture.review.data.standard.ISignalData;

import java.io.IOException;
import java.util.AbstractList;
import java.util.List;

/**
 * TOFD straightening: once a window is set, the echo (lateral wave or back wall) found in the
 * window of each shot is brought to the time it has in the reference shot, by shifting the whole
 * signal and the peak of the shot. Shots where no echo is found are left in place.
 */
public class TofdToolsDataAccess extends IDataAccess.ADelegate implements ITofdToolsDataAccess {

	private boolean set;
	private float start;
	private float end;
	private EnumModeDetection detection;
	private float thresholdLevel;
	private EnumThresholdType thresholdType;
	private EnumTofdStraighteningType type;
	private float gain;
	private double referenceTime;

	public TofdToolsDataAccess(IDataAccess source) {
		super(source);
	}

	@Override
	public void setTofdToolsGate(int frameId, int shotIndex, float start, float end, EnumModeDetection detection, float thresholdLevel,
			EnumThresholdType thresholdType, EnumTofdStraighteningType type, float gain) {
		this.start = start;
		this.end = end;
		this.detection = detection;
		this.thresholdLevel = thresholdLevel;
		this.thresholdType = thresholdType;
		this.type = type;
		this.gain = gain;
		this.set = false;
		ISampleData reference = findEcho(frameId, shotIndex);
		this.referenceTime = reference.isValid() ? reference.getTime() : Double.NaN;
		// The tool is on only when the reference shot has an echo; otherwise getShift gives 0 for
		// every shot.
		this.set = reference.isValid();
	}

	@Override
	public void resetTofdToolsGate() {
		set = false;
	}

	/**
	 * Null while the tool is off, including after a reference shot without an echo.
	 */
	public EnumTofdStraighteningType getStraighteningType() {
		return set ? type : null;
	}

	private ISampleData findEcho(int frameId, int shotIndex) {
		try {
			ISignalData signal = source.getSignalData(frameId, shotIndex);
			// The search always runs on the source's unshifted signal with the window settings
			// stored by setTofdToolsGate.
			return signal == null ? ARegularSignalData.Sample.INVALID
					: PeakUtils.computePeakData(signal, detection, start, end, thresholdLevel, thresholdType, gain, source.getRefValue());
		} catch (IOException e) {
			// A read failure counts as no echo, so that shot is left in place rather than failing.
			return ARegularSignalData.Sample.INVALID;
		}
	}

	/** @return the time to add to the shot, 0 when it is not straightened */
	private double getShift(int frameId, int shotIndex) {
		if (!set) return 0;
		ISampleData echo = findEcho(frameId, shotIndex);
		// Reference echo at 12.0 and this shot's echo at 12.5 give -0.5, moving every sample of
		// the shot 0.5 earlier.
		return echo.isValid() ? referenceTime - echo.getTime() : 0;
	}

	@Override
	public ISignalData getSignalData(int frameId, int shotIndex) throws IOException {
		final ISignalData signal = source.getSignalData(frameId, shotIndex);
		final double shift = getShift(frameId, shotIndex);
		// A shift of exactly 0 returns the source's own signal object.
		if (signal == null || shift == 0) return signal;
		final List<ISampleData> samples = signal.getSamples();
		return new ISignalData() {
			@Override
			public List<ISampleData> getSamples() {
				// The view is computed on each get: every sample becomes a new sample with its
				// time shifted and its amplitude unchanged.
				return new AbstractList<ISampleData>() {
					@Override
					public ISampleData get(int index) {
						ISampleData s = samples.get(index);
						return new ARegularSignalData.Sample(s.getTime() + shift, s.getValue());
					}

					@Override
					public int size() {
						return samples.size();
					}
				};
			}

			@Override
			public float getStartTime() {
				// The start and end move by the same shift so that they stay in line with the
				// samples.
				return (float) (signal.getStartTime() + shift);
			}

			@Override
			public float getEndTime() {
				return (float) (signal.getEndTime() + shift);
			}
		};
	}

	@Override
	public ISampleData getPeakData(int frameId, int shotIndex) throws IOException {
		ISampleData peak = source.getPeakData(frameId, shotIndex);
		// The shift needs the shot's signal, so reading a peak also reads the signal even when the
		// peak is invalid.
		double shift = getShift(frameId, shotIndex);
		return !peak.isValid() || shift == 0 ? peak : new ARegularSignalData.Sample(peak.getTime() + shift, peak.getValue());
	}
}
