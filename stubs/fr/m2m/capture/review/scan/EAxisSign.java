// Stand-in for the recorded acquisition reader (fr.m2m.capture.review): direction of a scan axis.
package fr.m2m.capture.review.scan;

public enum EAxisSign {
	POSITIVE, NEGATIVE
}
