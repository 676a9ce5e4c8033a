package fr.pelnenia.impact.access.dataAccess.data;

import fr.m2m.capture.review.data.standard.ISampleData;
import fr.m2m.capture.review.data.standard.ISignalData;

import java.util.AbstractList;
import java.util.List;

/**
 * Signal sampled at a regular step: sample i is at startTime + i * timeStep. Subclasses give the
 * sample values.
 */
public abstract class ARegularSignalData implements ISignalData {

	private final float startTime;
	private final float timeStep;
	private final int sampleCount;

	protected ARegularSignalData(float startTime, float timeStep, int sampleCount) {
		this.startTime = startTime;
		this.timeStep = timeStep;
		this.sampleCount = sampleCount;
	}

	protected abstract float getSampleValue(int sampleIndex);

	public float getTimeStep() {
		return timeStep;
	}

	@Override
	public float getStartTime() {
		return startTime;
	}

	/** Time of the last sample (the start time when there is none). */
	@Override
	public float getEndTime() {
		return startTime + Math.max(0, sampleCount - 1) * timeStep;
	}

	@Override
	public List<ISampleData> getSamples() {
		return new AbstractList<ISampleData>() {
			@Override
			public ISampleData get(int index) {
				if (index < 0 || index >= sampleCount) throw new IndexOutOfBoundsException(index);
				return new Sample(startTime + index * timeStep, getSampleValue(index));
			}

			@Override
			public int size() {
				return sampleCount;
			}
		};
	}

	/**
	 * A sample or a peak: time and amplitude. INVALID stands for "no peak found".
	 */
	public static final class Sample implements ISampleData {

		public static final Sample INVALID = new Sample(Float.NaN, Float.NaN, false);

		private final float time;
		private final float value;
		private final boolean valid;

		public Sample(double time, double value) {
			this((float) time, (float) value, true);
		}

		private Sample(float time, float value, boolean valid) {
			this.time = time;
			this.value = value;
			this.valid = valid;
		}

		@Override
		public float getTime() {
			return time;
		}

		@Override
		public float getValue() {
			return value;
		}

		@Override
		public boolean isValid() {
			return valid;
		}
	}
}
