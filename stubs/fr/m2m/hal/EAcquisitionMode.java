// Stand-in for the acquisition device library (fr.m2m.hal): mode of a running acquisition.
package fr.m2m.hal;

public enum EAcquisitionMode {
	RECORDING, RECORDING_PAUSED, RECORDING_SNAPSHOT
}
