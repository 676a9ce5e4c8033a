// Stand-in for the acquisition device library (fr.m2m.hal): TFM image envelope direction.
package fr.m2m.hal.settings.data.interfaces.base;

public enum ETfmEnvelopeMode {
	OFF, ROW, COLUMN
}
