// Stand-in for the acquisition device library (fr.m2m.hal): averaging of successive shots (1, 2, 4... 256 shots).
package fr.m2m.hal.settings.data.interfaces.base;

public enum EAverageMode {
	NONE, AVG_2, AVG_4, AVG_8, AVG_16, AVG_32, AVG_64, AVG_128, AVG_256;

	/** @return the mode averaging that many shots (rounded down to a power of two) */
	public static EAverageMode getModeFromStep(int step) {
		int idx = 0;
		while (idx + 1 < values().length && (1 << (idx + 1)) <= step) {
			idx++;
		}
		return values()[idx];
	}
}
