// Stand-in for the recorded acquisition reader (fr.m2m.capture.review): one sample: time and amplitude.
package fr.m2m.capture.review.data.standard;

public interface ISampleData {

	float getTime();

	float getValue();

	boolean isValid();
}
