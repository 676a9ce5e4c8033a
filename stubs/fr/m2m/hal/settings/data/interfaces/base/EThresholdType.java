// Stand-in for the acquisition device library (fr.m2m.hal): sign of a gate threshold.
package fr.m2m.hal.settings.data.interfaces.base;

public enum EThresholdType {
	POSITIVE, NEGATIVE, ABSOLUTE
}
