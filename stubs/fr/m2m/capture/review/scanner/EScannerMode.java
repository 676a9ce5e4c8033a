// Stand-in for the recorded acquisition reader (fr.m2m.capture.review): how a coder counts.
package fr.m2m.capture.review.scanner;

public enum EScannerMode {
	QUADRATURE, CLOCK_DIR
}
