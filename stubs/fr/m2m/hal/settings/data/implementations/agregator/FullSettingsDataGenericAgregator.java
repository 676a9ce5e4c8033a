// Stand-in for the acquisition device library (fr.m2m.hal): complete settings with trigger settings laid over them.
package fr.m2m.hal.settings.data.implementations.agregator;

import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsDataGeneric;
import fr.m2m.hal.settings.data.interfaces.partial.IPartialSettingsAcquisitionTrigger;

public class FullSettingsDataGenericAgregator implements IFullSettingsDataGeneric {

	private final IFullSettingsDataGeneric data;
	private IPartialSettingsAcquisitionTrigger partialSettings;

	public FullSettingsDataGenericAgregator(IFullSettingsDataGeneric data) {
		this.data = data;
	}

	public IFullSettingsDataGeneric getData() {
		return data;
	}

	public void setPartialSettings(IPartialSettingsAcquisitionTrigger partialSettings) {
		this.partialSettings = partialSettings;
	}

	public IPartialSettingsAcquisitionTrigger getPartialSettings() {
		return partialSettings;
	}
}
