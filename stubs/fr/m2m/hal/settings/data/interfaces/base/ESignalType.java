// Stand-in for the acquisition device library (fr.m2m.hal): kind of recorded signal.
package fr.m2m.hal.settings.data.interfaces.base;

public enum ESignalType {
	HF, ENVELOPE
}
