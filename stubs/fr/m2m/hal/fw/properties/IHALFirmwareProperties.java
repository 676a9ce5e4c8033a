// Stand-in for the acquisition device library (fr.m2m.hal): limits of a device firmware.
package fr.m2m.hal.fw.properties;

import fr.m2m.hal.fw.EnumFirmwareCategory;

import java.util.List;

public interface IHALFirmwareProperties {

	EnumFirmwareCategory type();

	/** @return the sampling periods the firmware offers (ns) */
	List<Integer> getSamplingPeriodList();

	/** @return bytes of the largest frame */
	int getFrameSizeMax();

	int getCountOfSalvoMax();

	int getDigitWindowMinCapacity();

	int getDigitWindowMaxCapacity();

	IGekkoGenericFwStandardProperties asFwStandardProperties();

	IGekkoFwTFMProperties asFwTFMProperties();

	IGenericFwATFMProperties asFwATFMProperties();
}
