// Stand-in for the recorded acquisition reader (fr.m2m.capture.review): sign of a gate threshold.
package fr.m2m.capture.review.gate;

public enum EThresholdType {
	POSITIVE, NEGATIVE, ABSOLUTE
}
