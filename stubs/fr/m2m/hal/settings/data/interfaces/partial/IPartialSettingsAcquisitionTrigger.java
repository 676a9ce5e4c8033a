// Stand-in for the acquisition device library (fr.m2m.hal): trigger and coder part of the settings.
package fr.m2m.hal.settings.data.interfaces.partial;

public interface IPartialSettingsAcquisitionTrigger extends IPartialSettingsGeneratorData {
}
