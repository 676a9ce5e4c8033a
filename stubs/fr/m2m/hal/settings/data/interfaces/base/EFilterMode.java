// Stand-in for the acquisition device library (fr.m2m.hal): TFM image high-pass filter direction.
package fr.m2m.hal.settings.data.interfaces.base;

public enum EFilterMode {
	OFF, ROW, COLUMN
}
