// Stand-in for the acquisition device library (fr.m2m.hal): complete settings of the adaptive TFM firmware.
package fr.m2m.hal.settings.data.interfaces.full;

public interface IFullSettingsDataATFM extends IFullSettingsData {
}
