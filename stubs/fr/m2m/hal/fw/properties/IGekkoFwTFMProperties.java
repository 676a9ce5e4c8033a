// Stand-in for the acquisition device library (fr.m2m.hal): limits of a total focusing method firmware.
package fr.m2m.hal.fw.properties;

import java.util.List;

public interface IGekkoFwTFMProperties {

	List<Double> getTFMResolutionFactorList();

	int getTFMTofCountRef();

	int getCountOfSalvoMax();

	int getTFMSampleCountMax();

	float getTFMAmplitudeMinValue();

	float getTFMAmplitudeMaxValue();

	double getTFMAmplitudeRefValue();

	float getPAElemAmplitudeMinValue();

	float getPAElemAmplitudeMaxValue();

	double getPAElemAmplitudeRefValue();
}
