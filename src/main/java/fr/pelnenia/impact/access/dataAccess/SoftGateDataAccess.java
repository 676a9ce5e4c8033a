package fr.pelnenia.impact.access.dataAccess;

import fr.pelnenia.impact.access.PeakUtils;
import fr.pelnenia.impact.access.dataAccess.base.FloatingGateStruct;
import fr.pelnenia.impact.access.dataAccess.base.IDataAccess;
import fr.pelnenia.impact.access.dataAccess.base.ISoftGateDataAccess;
import fr.pelnenia.impact.access.dataAccess.data.ARegularSignalData;
import fr.pelnenia.impact.uimodel.EnumModeDetection;
import fr.pelnenia.impact.uimodel.EnumThresholdType;
import fr.pelnenia.impact.uimodel.FloatingGate;
import fr.pelnenia.impact.uimodel.Range;
import fr.pelnenia.impact.uimodel.SoundpathRange;
import fr.pelnenia.impact.uimodel.Threshold;
import fr.m2m.capture.collection.list.FloatList;
import fr.m2m.capture.review.data.standard.ISampleData;
import fr.m2m.capture.review.data.standard.ISignalData;

import java.io.IOException;
import java.util.Arrays;

/**
 * Gate whose peaks can be recomputed in review over the recorded signal of the gate. Without soft
 * gate, everything is the recorded gate's. With one, the signal of a shot is the part of the
 * source signal inside the soft window [start + offset, end + offset] of the shot, and its peak is
 * found there with the soft gate's detection and threshold, on amplitudes raised by the soft gain
 * (dB); the peak amplitude returned is the recorded one (the soft gain is applied on display).
 * A floating gate first looks for the first echo crossing its own threshold (in % of its
 * reference) in its window; the soft window then starts at that echo. The offset is 0 here
 * (subclasses synchronise it on another gate).
 */
public class SoftGateDataAccess extends IDataAccess.ADelegate implements ISoftGateDataAccess {

	private boolean softGateSet;
	private String softGateKey;
	private EnumModeDetection detection;
	private float thresholdLevel;
	private EnumThresholdType thresholdType;
	private float gain = 1f;
	private FloatingGate floatingGate;
	private double floatingThresholdRef;
	private float[] starts;
	private float[] ends;

	public SoftGateDataAccess(IDataAccess source) {
		super(source);
	}

	public boolean isSoftGateSet() {
		return softGateSet;
	}

	/** @return the signal the soft gate is searched in (the recorded gate's) */
	protected ISignalData getSourceSignal(int frameId, int shotIndex) throws IOException {
		return source.getSignalData(frameId, shotIndex);
	}

	protected boolean isSourceSignalStored() {
		return source.isSignalDataStored();
	}

	/** @return the time the soft window of a shot is shifted by, NaN when unknown */
	protected float getOffset(int frameId, int shotIndex) throws IOException {
		return 0f;
	}

	@Override
	public boolean setSoftGate(Range range, EnumModeDetection detection, Threshold threshold, double gainSoft,
			FloatingGateStruct floatingGateStruct, FloatList startList, FloatList endList) {
		float[] s = new float[startList.size()];
		float[] e = new float[endList.size()];
		for (int i = 0; i < s.length; i++) s[i] = startList.get(i);
		for (int i = 0; i < e.length; i++) e[i] = endList.get(i);
		FloatingGate fg = floatingGateStruct == null ? null : floatingGateStruct.getFloatingGate();
		String fgKey = fg == null || !(fg.getRange() instanceof SoundpathRange) || fg.getThreshold() == null ? "-"
				: ((SoundpathRange) fg.getRange()).getStart() + "/" + ((SoundpathRange) fg.getRange()).getEnd() + "/"
						+ fg.getThreshold().getLevel() + "/" + fg.getThreshold().getType() + "/" + floatingGateStruct.getThresholdRef();
		String key = detection + "|" + (threshold == null ? "-" : threshold.getLevel() + "/" + threshold.getType()) + "|" + gainSoft
				+ "|" + fgKey + "|" + Arrays.toString(s) + "|" + Arrays.toString(e);
		boolean changed = !softGateSet || !key.equals(softGateKey);
		this.softGateSet = true;
		this.softGateKey = key;
		this.detection = detection;
		this.thresholdLevel = threshold == null ? 0f : (float) threshold.getLevel();
		this.thresholdType = threshold == null ? EnumThresholdType.ABSOLUTE : threshold.getType();
		this.gain = (float) Math.pow(10, gainSoft / 20.0);
		this.floatingGate = "-".equals(fgKey) ? null : fg;
		this.floatingThresholdRef = floatingGateStruct == null ? 0 : floatingGateStruct.getThresholdRef();
		this.starts = s;
		this.ends = e;
		return changed;
	}

	@Override
	public boolean resetSoftGate() {
		boolean wasSet = softGateSet;
		softGateSet = false;
		softGateKey = null;
		return wasSet;
	}

	/** @return the soft window {start, end} of a shot of a frame, null when unknown */
	private float[] getWindow(ISignalData signal, int frameId, int shotIndex) throws IOException {
		float offset = getOffset(frameId, shotIndex);
		if (Float.isNaN(offset)) return null;
		float start = starts[shotIndex] + offset;
		float end = ends[shotIndex] + offset;
		if (floatingGate != null) {
			SoundpathRange r = (SoundpathRange) floatingGate.getRange();
			ISampleData echo = PeakUtils.computePeakData(signal, EnumModeDetection.PREMIER_FRONT, r.getStart() + offset, r.getEnd() + offset,
					(float) floatingGate.getThreshold().getLevel(), floatingGate.getThreshold().getType(), gain, floatingThresholdRef);
			if (!echo.isValid()) return null;
			start += echo.getTime() - offset;
			end += echo.getTime() - offset;
		}
		return new float[] { start, end };
	}

	@Override
	public boolean isSignalDataStored() {
		return softGateSet ? isSourceSignalStored() : source.isSignalDataStored();
	}

	@Override
	public boolean isPeakDataStored() {
		return softGateSet ? isSourceSignalStored() : source.isPeakDataStored();
	}

	@Override
	public ISignalData getSignalData(int frameId, int shotIndex) throws IOException {
		if (!softGateSet) return source.getSignalData(frameId, shotIndex);
		ISignalData signal = getSourceSignal(frameId, shotIndex);
		if (signal == null) return null;
		float[] window = getWindow(signal, frameId, shotIndex);
		return window == null ? null : signal.limit(window[0], window[1]);
	}

	@Override
	public ISampleData getPeakData(int frameId, int shotIndex) throws IOException {
		if (!softGateSet) return source.getPeakData(frameId, shotIndex);
		ISignalData signal = getSourceSignal(frameId, shotIndex);
		if (signal == null) return ARegularSignalData.Sample.INVALID;
		float[] window = getWindow(signal, frameId, shotIndex);
		if (window == null) return ARegularSignalData.Sample.INVALID;
		ISampleData peak = PeakUtils.computePeakData(signal, detection, window[0], window[1], thresholdLevel, thresholdType, gain, getRefValue());
		return peak.isValid() ? new ARegularSignalData.Sample(peak.getTime(), peak.getValue() / gain) : peak;
	}

	@Override
	public float getStartTime(int shotIndex) {
		return softGateSet ? starts[shotIndex] : source.getStartTime(shotIndex);
	}

	@Override
	public float getEndTime(int shotIndex) {
		return softGateSet ? ends[shotIndex] : source.getEndTime(shotIndex);
	}

	@Override
	public double getMinStartTime() {
		if (!softGateSet) return source.getMinStartTime();
		float min = Float.POSITIVE_INFINITY;
		for (float s : starts) min = Math.min(min, s);
		return min;
	}

	@Override
	public double getMaxTimeEnd() {
		if (!softGateSet) return source.getMaxTimeEnd();
		float max = Float.NEGATIVE_INFINITY;
		for (float e : ends) max = Math.max(max, e);
		return max;
	}
}
