// Stand-in for the recorded acquisition reader (fr.m2m.capture.review): wave type.
package fr.m2m.capture.review.transducer;

public enum EWaveType {
	LW, SW
}
