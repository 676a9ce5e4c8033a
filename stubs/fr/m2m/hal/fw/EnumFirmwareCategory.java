// Stand-in for the acquisition device library (fr.m2m.hal): firmware families of the device.
package fr.m2m.hal.fw;

public enum EnumFirmwareCategory {
	STANDARD, TFM, TFM_HR, ATFM
}
