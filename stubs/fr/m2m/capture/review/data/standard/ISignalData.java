// Stand-in for the recorded acquisition reader (fr.m2m.capture.review): the samples of one shot.
package fr.m2m.capture.review.data.standard;

import java.util.ArrayList;
import java.util.List;

public interface ISignalData {

	List<ISampleData> getSamples();

	float getStartTime();

	float getEndTime();

	/** @return the samples of the signal between the two times */
	default ISignalData limit(float startTime, float endTime) {
		List<ISampleData> kept = new ArrayList<>();
		for (ISampleData s : getSamples()) {
			if (s.getTime() >= startTime && s.getTime() <= endTime) {
				kept.add(s);
			}
		}
		float start = kept.isEmpty() ? startTime : kept.get(0).getTime();
		float end = kept.isEmpty() ? startTime : kept.get(kept.size() - 1).getTime();
		return new ISignalData() {
			@Override
			public List<ISampleData> getSamples() {
				return kept;
			}

			@Override
			public float getStartTime() {
				return start;
			}

			@Override
			public float getEndTime() {
				return end;
			}
		};
	}
}
