// Stand-in for the recorded acquisition reader (fr.m2m.capture.review): device families.
package fr.m2m.capture.review.platform;

public enum EPlatformType {
	GEKKO, MANTIS, PANTHER
}
