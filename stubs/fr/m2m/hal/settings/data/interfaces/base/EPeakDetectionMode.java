// Stand-in for the acquisition device library (fr.m2m.hal): how a gate picks its peak.
package fr.m2m.hal.settings.data.interfaces.base;

public enum EPeakDetectionMode {
	PEAK_MAX, FIRST_PEAK, LAST_PEAK, PEAK_MAX_THRESHOLD_CROSSING, FIRST_PEAK_THRESHOLD_CROSSING
}
