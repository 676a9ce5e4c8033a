// Stand-in for the acquisition device library (fr.m2m.hal): limits of the standard firmware (amplitude scales, gate capacities).
package fr.m2m.hal.fw.properties;

public interface IGekkoGenericFwStandardProperties {

	float getConvAmplitudeMinValue();

	float getConvAmplitudeMaxValue();

	double getConvAmplitudeRefValue();

	float getPASumAmplitudeMinValue();

	float getPASumAmplitudeMaxValue();

	double getPASumAmplitudeRefValue();

	float getPAElemAmplitudeMinValue();

	float getPAElemAmplitudeMaxValue();

	double getPAElemAmplitudeRefValue();

	int getSignalGateMinCapacity();

	int getSignalGateMaxCapacity();
}
