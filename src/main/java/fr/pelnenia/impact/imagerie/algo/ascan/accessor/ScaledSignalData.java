package fr.pelnenia.impact.imagerie.algo.ascan.accessor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.DoubleUnaryOperator;

import fr.m2m.capture.review.data.standard.ISampleData;
import fr.m2m.capture.review.data.standard.ISignalData;

/**
 * A signal whose amplitudes are mapped by a function (gain, absolute value); times and validity are kept.
 */
public class ScaledSignalData implements ISignalData {

	private final ISignalData source;
	private final List<ISampleData> samples;

	public ScaledSignalData(ISignalData source, DoubleUnaryOperator amplitude) {
		this.source = source;
		List<ISampleData> mapped = new ArrayList<>(source.getSamples().size());
		for (ISampleData s : source.getSamples()) {
			final double time = s.getTime();
			final double value = amplitude.applyAsDouble(s.getValue());
			final boolean valid = s.isValid();
			mapped.add(new ISampleData() {
				@Override
				public double getTime() {
					return time;
				}

				@Override
				public double getValue() {
					return value;
				}

				@Override
				public boolean isValid() {
					return valid;
				}
			});
		}
		this.samples = Collections.unmodifiableList(mapped);
	}

	@Override
	public List<ISampleData> getSamples() {
		return samples;
	}

	@Override
	public double getStartTime() {
		return source.getStartTime();
	}

	@Override
	public double getEndTime() {
		return source.getEndTime();
	}
}
