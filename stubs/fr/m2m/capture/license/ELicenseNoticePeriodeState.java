// Stand-in for the licence server and its SDK (fr.m2m.capture.license): whether the licence end is near.
package fr.m2m.capture.license;

public enum ELicenseNoticePeriodeState {
	DEFAULT, WARNING
}
