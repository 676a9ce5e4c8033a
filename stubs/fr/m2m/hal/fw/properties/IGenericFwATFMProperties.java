// Stand-in for the acquisition device library (fr.m2m.hal): limits of the adaptive total focusing method firmware.
package fr.m2m.hal.fw.properties;

public interface IGenericFwATFMProperties {

	int getATFMSampleCountMax();

	float getATFMAmplitudeMinValue();

	float getATFMAmplitudeMaxValue();

	double getATFMAmplitudeRefValue();
}
