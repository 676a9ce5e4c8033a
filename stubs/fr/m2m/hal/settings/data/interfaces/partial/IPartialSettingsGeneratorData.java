// Stand-in for the acquisition device library (fr.m2m.hal): part of the settings changed while acquiring.
package fr.m2m.hal.settings.data.interfaces.partial;

public interface IPartialSettingsGeneratorData {
}
