// Stand-in for the recorded acquisition reader (fr.m2m.capture.review): weld orientation.
package fr.m2m.capture.review.specimen;

public enum EWeldOrientation {
	ALONG, ACROSS
}
