// Stand-in for the acquisition device library (fr.m2m.hal): limits of the standard firmware (amplitude scales, gate capacities).
package fr.m2m.hal.fw.properties;

public interface IGekkoGenericFwStandardProperties {

	float getConvAmplitudeMinValue();

	float getConvAmplitudeMaxValue();

	float getConvAmplitudeRefValue();

	float getPASumAmplitudeMinValue();

	float getPASumAmplitudeMaxValue();

	float getPASumAmplitudeRefValue();

	float getPAElemAmplitudeMinValue();

	float getPAElemAmplitudeMaxValue();

	float getPAElemAmplitudeRefValue();

	int getSignalGateMinCapacity();

	int getSignalGateMaxCapacity();
}
