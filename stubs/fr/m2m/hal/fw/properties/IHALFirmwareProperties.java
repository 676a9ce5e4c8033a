// Stand-in for the acquisition device library (fr.m2m.hal): limits of a device firmware.
package fr.m2m.hal.fw.properties;

import fr.m2m.hal.fw.EnumFirmwareCategory;

import java.util.List;

public interface IHALFirmwareProperties {

	/** Which of the as...Properties views applies. */
	enum EHALFwPropertiesType {
		EHALFwStandardProperties, EHALFwTFMProperties, EHALFwATFMProperties
	}

	EHALFwPropertiesType type();

	EnumFirmwareCategory getFirmwareCategory();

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
