package fr.pelnenia.impact.model.data.frame.data;

/**
 * Peaks found by a gate in the shots of the last frame: for each shot, the index of the peak's
 * sample in the gate (its time is the gate start plus index times the sampling period).
 */
public class PeakGateData {

	private final int[] peakSampleIndexes;

	public PeakGateData(int[] peakSampleIndexes) {
		this.peakSampleIndexes = peakSampleIndexes.clone();
	}

	/** @return the index of the peak sample of the shot, -1 when the shot has no peak */
	public int getPeakSampleIndex(int shotIndex) {
		return shotIndex >= 0 && shotIndex < peakSampleIndexes.length ? peakSampleIndexes[shotIndex] : -1;
	}
}
