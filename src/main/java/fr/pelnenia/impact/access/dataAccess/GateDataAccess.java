/*
 * Answers signal, peak and time-window queries for one recorded gate, using the frame reader and
 * the trigger cache. The constructor reads the shot count, whether the gate's data is stored and
 * the amplitude scale once. getSignalData fetches a shot's compressed samples, and getPeakData
 * runs the peak search over that signal. The static range and coders helpers are shared with
 * FtpDataAccess, and the echo-image queries return null or empty values because a gate holds no
 * pixel image.
 */
package fr.pelnenia.impact.access.dataAccess;

import fr.pelnenia.impact.access.HardwareInfoProperties;
import fr.pelnenia.impact.access.PeakUtils;
import fr.pelnenia.impact.access.dataAccess.base.IDataAccess;
import fr.pelnenia.impact.access.dataAccess.data.ARegularSignalData;
import fr.pelnenia.impact.uimodel.EnumModeDetection;
import fr.pelnenia.impact.uimodel.EnumThresholdType;
import fr.m2m.capture.collection.list.FloatList;
import fr.m2m.capture.collection.list.IntList;
import fr.m2m.capture.review.data.standard.ISampleData;
import fr.m2m.capture.review.data.standard.ISignalData;
import fr.m2m.capture.review.data.tfm.IEchoData;
import fr.m2m.hal.access.IFrameAccess;
import fr.m2m.hal.access.TriggerCacheAccess;

import java.io.IOException;

/**
 * Signals of one gate (data id) of a salvo, read from the recorded frames. The frame ids are the
 * frame numbers of the file (0 to frame count - 1). The samples of shot s start at the gate start
 * of that shot and follow each other by the sampling period times the compression factor; a
 * compressed sample is the maximum of the samples it stands for. The peak of a shot is its highest
 * sample over the gate. Amplitude scales come from the hardware info (conventional or
 * phased-array sum).
 */
public class GateDataAccess implements IDataAccess {

	private final IFrameAccess frameAccess;
	private final TriggerCacheAccess triggerAccess;
	private final int salvoId;
	private final int dataId;
	/**
	 * Gate start time per shot, indexed by shot; the same list serves getSignalData, getStartTime
	 * and getMinStartTime.
	 */
	private final FloatList startList;
	private final FloatList endList;
	private final float timeStep;
	private final int compressionFactor;
	private final int shotCount;
	private final boolean signalStored;
	private final float minValue;
	private final float maxValue;
	private final float refValue;
	private final IntList frameIds;

	public GateDataAccess(IFrameAccess frameAccess, TriggerCacheAccess triggerAccess, HardwareInfoProperties hwProperties, boolean conventional,
			int salvoId, int dataId, FloatList startList, FloatList endList, float samplingPeriod, int compressionFactor) {
		this.frameAccess = frameAccess;
		this.triggerAccess = triggerAccess;
		this.salvoId = salvoId;
		this.dataId = dataId;
		this.startList = startList;
		this.endList = endList;
		// A factor of 0 or less is read as 1, meaning no compression; e.g. a period of 0.01 with a
		// factor of 4 gives a step of 0.04.
		this.compressionFactor = Math.max(1, compressionFactor);
		this.timeStep = samplingPeriod * this.compressionFactor;
		this.shotCount = frameAccess.getFrameInfo().getShotCount(salvoId);
		// Checked once: when false, every signal and peak query returns null or an invalid sample.
		this.signalStored = frameAccess.getFrameInfo().hasSignalData(salvoId, dataId);
		this.minValue = conventional ? hwProperties.getConvAmplitudeMinValue() : hwProperties.getPASumAmplitudeMinValue();
		this.maxValue = conventional ? hwProperties.getConvAmplitudeMaxValue() : hwProperties.getPASumAmplitudeMaxValue();
		this.refValue = conventional ? hwProperties.getConvAmplitudeRefValue() : hwProperties.getPASumAmplitudeRefValue();
		// Frame ids are built from the trigger cache's frame count, not from the frame file's.
		this.frameIds = range(triggerAccess.getFrameCount());
	}

	/** @return the list 0, 1, ..., count - 1 */
	static IntList range(final int count) {
		// Computes each id on demand and holds only the count, so a large frame count needs no
		// array.
		return new IntList() {
			@Override
			public int size() {
				return count;
			}

			@Override
			public int get(int index) {
				if (index < 0 || index >= count) throw new IndexOutOfBoundsException(index);
				return index;
			}
		};
	}

	/** @return the coder values of a frame as a list */
	static IntList coders(TriggerCacheAccess triggerAccess, IFrameAccess frameAccess, int frameId) {
		// The frame's own coder array only gives the count; each value is read from the trigger
		// cache.
		final int[] values = frameAccess.getCoderValues(frameId);
		return new IntList() {
			@Override
			public int size() {
				return values.length;
			}

			@Override
			public int get(int index) {
				return triggerAccess.getCoderValue(frameId, index);
			}
		};
	}

	public int getDataId() {
		return dataId;
	}

	@Override public IntList getFrameIds() { return frameIds; }
	@Override public int getShotCount() { return shotCount; }
	@Override public boolean isSignalDataStored() { return signalStored; }
	@Override public boolean isPeakDataStored() { return signalStored; }
	@Override public boolean isDepthEchoDataStored() { return false; }
	@Override public boolean isDistanceEchoDataStored() { return false; }

	@Override
	public ISignalData getSignalData(int frameId, int shotIndex) throws IOException {
		// Ids outside 0 to frame count - 1 give null, as an unstored gate does; getPeakData turns
		// that into an invalid sample.
		if (!signalStored || frameId < 0 || frameId >= frameIds.size()) return null;
		// The compression factor is passed to the reader, so samples.length is already the
		// compressed count and the samples are timeStep apart from startList.get(shotIndex).
		final float[] samples = frameAccess.getSignal(frameId, salvoId, dataId, shotIndex, compressionFactor);
		return new ARegularSignalData(startList.get(shotIndex), timeStep, samples.length) {
			@Override
			protected float getSampleValue(int sampleIndex) {
				return samples[sampleIndex];
			}
		};
	}

	@Override
	public ISampleData getPeakData(int frameId, int shotIndex) throws IOException {
		ISignalData signal = getSignalData(frameId, shotIndex);
		if (signal == null) return ARegularSignalData.Sample.INVALID;
		// Searches in PIC_MAX mode over the signal's whole span, from its start time to its end
		// time.
		return PeakUtils.computePeakData(signal, EnumModeDetection.PIC_MAX, signal.getStartTime(), signal.getEndTime(),
				0f, EnumThresholdType.ABSOLUTE, 1f, refValue);
	}

	@Override public IEchoData getDepthEchoData(int frameId) { return null; }
	@Override public IEchoData getDistanceEchoData(int frameId) { return null; }

	/** The frame's rank: the emulated device records one frame per trigger. */
	@Override
	public float getTimer(int frameId) {
		return frameId;
	}

	@Override
	public IntList getCoders(int frameId) {
		return coders(triggerAccess, frameAccess, frameId);
	}

	@Override public float getTimeStep() { return timeStep; }
	@Override public float getStartTime(int shotIndex) { return startList.get(shotIndex); }
	@Override public float getEndTime(int shotIndex) { return endList.get(shotIndex); }

	@Override
	public double getMinStartTime() {
		// Starts at positive infinity so that any start time replaces it; with no shots the result
		// stays infinite.
		float min = Float.POSITIVE_INFINITY;
		for (int i = 0; i < startList.size(); i++) min = Math.min(min, startList.get(i));
		return min;
	}

	@Override
	public double getMaxTimeEnd() {
		// Mirrors getMinStartTime and stays at negative infinity when endList is empty.
		float max = Float.NEGATIVE_INFINITY;
		for (int i = 0; i < endList.size(); i++) max = Math.max(max, endList.get(i));
		return max;
	}

	@Override public double getMinValue() { return minValue; }
	@Override public double getMaxValue() { return maxValue; }
	@Override public float getRefValue() { return refValue; }
	/**
	 * A gate has no pixel grid: the NaN steps and zero pixel counts tell callers there is no image
	 * geometry.
	 */
	@Override public float getDistanceStep() { return Float.NaN; }
	@Override public float getStartDepth() { return Float.NaN; }
	@Override public int getHorizontalPixelCount() { return 0; }
	@Override public int getVerticalPixelCount() { return 0; }
}
