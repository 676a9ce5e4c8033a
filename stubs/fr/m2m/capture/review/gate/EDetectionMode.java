// Stand-in for the recorded acquisition reader (fr.m2m.capture.review): how a gate picks its peak.
package fr.m2m.capture.review.gate;

public enum EDetectionMode {
	MAX_PEAK, FIRST_PEAK, LAST_PEAK, MAX_THRESHOLD, FIRST_THRESHOLD
}
