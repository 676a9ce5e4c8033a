// Stand-in for the acquisition device library (fr.m2m.hal): how a coder input counts steps.
package fr.m2m.hal.settings.data.interfaces.base;

public enum ECoderTopDetectionMode {
	QUADRATURE, CLOCK_AND_DIRECTION
}
