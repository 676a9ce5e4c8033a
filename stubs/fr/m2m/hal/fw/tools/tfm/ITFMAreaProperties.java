// Stand-in for the acquisition device library (fr.m2m.hal): image grid the TFM firmware computes for an area.
package fr.m2m.hal.fw.tools.tfm;

public interface ITFMAreaProperties {

	boolean isValid();

	int getPixelX();

	int getPixelZ();

	int getTofX();

	int getTofZ();
}
