package fr.pelnenia.impact.access;

import fr.pelnenia.impact.access.dataAccess.data.ARegularSignalData;
import fr.pelnenia.impact.uimodel.EnumModeDetection;
import fr.pelnenia.impact.uimodel.EnumThresholdType;
import fr.m2m.capture.review.data.standard.ISampleData;
import fr.m2m.capture.review.data.standard.ISignalData;

import java.util.List;

/**
 * Peak detection in a gate window of a signal, as the device does it.
 */
public final class PeakUtils {

	private PeakUtils() {
	}

	/**
	 * Finds the peak of the signal between start and end (times, inclusive).
	 * Amplitudes are the sample values times gain; the threshold level is a fraction of the
	 * reference amplitude, compared with |amplitude| (ABSOLUTE), the amplitude (POSITIVE) or its
	 * opposite (NEGATIVE). Modes: PIC_MAX the highest sample over the threshold; PREMIER_PIC /
	 * DERNIER_PIC the top of the first / last echo over it; FRONT_MAX / PREMIER_FRONT the time
	 * where the highest / first echo crosses the threshold (linear interpolation), with the
	 * amplitude of that echo's top.
	 *
	 * @return the peak (time, amplitude), not valid when no sample of the window reaches the
	 *         threshold
	 */
	public static ISampleData computePeakData(ISignalData signal, EnumModeDetection detection, double start, double end,
			float thresholdLevel, EnumThresholdType thresholdType, float gain, double refValue) {
		if (signal == null) return ARegularSignalData.Sample.INVALID;
		List<ISampleData> samples = signal.getSamples();
		int first = -1;
		int last = -1;
		for (int i = 0; i < samples.size(); i++) {
			double t = samples.get(i).getTime();
			if (t >= start && t <= end) {
				if (first < 0) first = i;
				last = i;
			}
		}
		if (first < 0) return ARegularSignalData.Sample.INVALID;
		final double threshold = thresholdLevel * refValue;
		final int n = last - first + 1;
		final double[] a = new double[n];
		for (int i = 0; i < n; i++) a[i] = rectify(samples.get(first + i).getValue() * gain, thresholdType);

		int top = -1;
		int front = -1;
		switch (detection == null ? EnumModeDetection.PIC_MAX : detection) {
			case PIC_MAX:
			case FRONT_MAX:
				for (int i = 0; i < n; i++)
					if (a[i] >= threshold && (top < 0 || a[i] > a[top])) top = i;
				if (top >= 0) front = echoStart(a, top, threshold);
				break;
			case PREMIER_PIC:
			case PREMIER_FRONT:
				for (int i = 0; i < n && front < 0; i++)
					if (a[i] >= threshold) front = i;
				if (front >= 0) top = echoTop(a, front, 1, threshold);
				break;
			case DERNIER_PIC:
				for (int i = n - 1; i >= 0 && front < 0; i--)
					if (a[i] >= threshold) front = i;
				if (front >= 0) top = echoTop(a, front, -1, threshold);
				break;
			default:
				throw new UnsupportedOperationException(String.valueOf(detection));
		}
		if (top < 0) return ARegularSignalData.Sample.INVALID;
		final double value = samples.get(first + top).getValue() * gain;
		if (detection == EnumModeDetection.FRONT_MAX || detection == EnumModeDetection.PREMIER_FRONT) {
			double time = samples.get(first + front).getTime();
			if (front > 0 && a[front] != a[front - 1]) {
				// Interpolated crossing between the sample under the threshold and the first over it.
				double t0 = samples.get(first + front - 1).getTime();
				double r = (threshold - a[front - 1]) / (a[front] - a[front - 1]);
				time = t0 + Math.max(0, Math.min(1, r)) * (time - t0);
			}
			return new ARegularSignalData.Sample(time, value);
		}
		return new ARegularSignalData.Sample(samples.get(first + top).getTime(), value);
	}

	private static double rectify(double v, EnumThresholdType type) {
		if (type == null) return Math.abs(v);
		switch (type) {
			case POSITIVE: return v;
			case NEGATIVE: return -v;
			default: return Math.abs(v);
		}
	}

	/** First index of the echo (run of samples over the threshold) holding index top. */
	private static int echoStart(double[] a, int top, double threshold) {
		int i = top;
		while (i > 0 && a[i - 1] >= threshold) i--;
		return i;
	}

	/** Highest sample of the echo entered at index from, walking in direction dir. */
	private static int echoTop(double[] a, int from, int dir, double threshold) {
		int top = from;
		for (int i = from; i >= 0 && i < a.length && a[i] >= threshold; i += dir)
			if (a[i] > a[top]) top = i;
		return top;
	}
}
