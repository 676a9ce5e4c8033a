package fr.pelnenia.impact.imagerie.algo.patchwork.accessor.base;

import java.awt.image.IndexColorModel;
import java.util.List;

import fr.m2m.capture.review.data.standard.ISampleData;
import fr.m2m.capture.review.data.standard.ISignalData;
import fr.pelnenia.impact.imagerie.algo.common.MagFilter;
import fr.pelnenia.impact.imagerie.algo.patchwork.accessor.acq.trajet.base.ITrajetAccessor;

/**
 * Base of the B-scan accessors: the colouring of the amplitudes and the reading of a signal at a
 * time. An amplitude is shown in percent of the reference amplitude (|amplitude| / ampRef x 100);
 * the colour thresholds (percent) spread the colour model: at or below the minimum the first
 * colour, at or above the maximum the last one, linearly in between.
 */
public abstract class APatchWorkAccessor implements IPatchWorkAccessor {

	private final ITrajetAccessor trajetAccessor;
	private final double ampRef;
	private final IndexColorModel colorModel;
	private final float minColorThreshold;
	private final float maxColorThreshold;
	private final MagFilter magFilter;

	protected APatchWorkAccessor(ITrajetAccessor trajetAccessor, double ampRef, IndexColorModel colorModel, float minColorThreshold, float maxColorThreshold, MagFilter magFilter) {
		this.trajetAccessor = trajetAccessor;
		this.ampRef = ampRef;
		this.colorModel = colorModel;
		this.minColorThreshold = minColorThreshold;
		this.maxColorThreshold = maxColorThreshold;
		this.magFilter = magFilter;
	}

	@Override
	public ITrajetAccessor getTrajetAccessor() {
		return trajetAccessor;
	}

	@Override
	public double getAmpRef() {
		return ampRef;
	}

	@Override
	public IndexColorModel getIndexColorModel() {
		return colorModel;
	}

	@Override
	public float getMinColorThreshold() {
		return minColorThreshold;
	}

	@Override
	public float getMaxColorThreshold() {
		return maxColorThreshold;
	}

	@Override
	public MagFilter getMagFilter() {
		return magFilter;
	}

	@Override
	public int getColorIndex(double amplitude) {
		if (Double.isNaN(amplitude)) {
			return -1;
		}
		int last = colorModel == null ? 255 : colorModel.getMapSize() - 1;
		double percent = Math.abs(amplitude) / ampRef * 100.0;
		double span = maxColorThreshold - minColorThreshold;
		double ratio = span <= 0 ? (percent >= maxColorThreshold ? 1 : 0) : (percent - minColorThreshold) / span;
		ratio = Math.max(0, Math.min(1, ratio));
		return (int) Math.round(ratio * last);
	}

	/**
	 * Amplitude of the shot's signal at a time, read with the magnification filter between the
	 * samples (evenly spaced from the first to the last one); NaN outside the signal or without one.
	 */
	public double getAmplitude(int shotId, double time) {
		ISignalData signal = getSignal(shotId);
		if (signal == null) {
			return Double.NaN;
		}
		List<ISampleData> samples = signal.getSamples();
		int n = samples.size();
		if (n == 0) {
			return Double.NaN;
		}
		float[] values = new float[n];
		for (int i = 0; i < n; i++) {
			ISampleData s = samples.get(i);
			values[i] = s.isValid() ? (float) s.getValue() : Float.NaN;
		}
		double t0 = samples.get(0).getTime();
		double step = n > 1 ? (samples.get(n - 1).getTime() - t0) / (n - 1) : 1.0;
		return magFilter.sample(values, step == 0 ? 0 : (time - t0) / step);
	}
}
