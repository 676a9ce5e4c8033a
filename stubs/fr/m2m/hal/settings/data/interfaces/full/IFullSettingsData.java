// Stand-in for the acquisition device library (fr.m2m.hal): the complete settings sent to the device.
package fr.m2m.hal.settings.data.interfaces.full;

public interface IFullSettingsData {
}
