// Stand-in for the acquisition device library (fr.m2m.hal): turns the FMC data stream of one salvo on or off while acquiring (plain data).
package fr.m2m.hal.settings.data.implementations.partial;

import fr.m2m.hal.settings.data.interfaces.partial.IPartialSettingsGeneratorData;

public class PartialSettingsDataStreamEnabled implements IPartialSettingsGeneratorData {

	public int salvoIdx;
	public boolean isFMCEnabled;
}
