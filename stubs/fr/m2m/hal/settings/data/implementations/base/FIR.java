// Stand-in for the acquisition device library (fr.m2m.hal): finite impulse response filter of the received signal, its kind and band (plain data).
package fr.m2m.hal.settings.data.implementations.base;

import fr.m2m.hal.settings.data.interfaces.base.IFIR;

public class FIR implements IFIR {

	public enum Type {
		LOWPASS, HIGHPASS, BANDPASS
	}

	public Type type;
	/** MHz */
	public double frequencyMin;
	/** MHz */
	public double frequencyMax;

	@Override
	public String toString() {
		return type + " " + frequencyMin + "-" + frequencyMax + " MHz";
	}
}
