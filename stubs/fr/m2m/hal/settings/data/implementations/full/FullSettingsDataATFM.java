// Stand-in for the acquisition device library (fr.m2m.hal): complete settings of the adaptive TFM firmware: the
// settings of the generic firmware (trigger, coder, calibrations, salvoes), whether the specimen profile is measured and
// the pixel counts of the profile zone's image.
package fr.m2m.hal.settings.data.implementations.full;

import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsDataATFM;

public class FullSettingsDataATFM implements IFullSettingsDataATFM {

	public FullSettingsDataGeneric generic;
	public boolean profileMeasured;
	public int profilePixelXCount, profilePixelYCount;
}
