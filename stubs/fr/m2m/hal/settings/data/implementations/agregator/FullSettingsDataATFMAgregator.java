// Stand-in for the acquisition device library (fr.m2m.hal): complete settings with trigger settings laid over them.
package fr.m2m.hal.settings.data.implementations.agregator;

import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsDataATFM;
import fr.m2m.hal.settings.data.interfaces.partial.IPartialSettingsAcquisitionTrigger;

public class FullSettingsDataATFMAgregator implements IFullSettingsDataATFM {

	private final IFullSettingsDataATFM data;
	private IPartialSettingsAcquisitionTrigger partialSettings;

	public FullSettingsDataATFMAgregator(IFullSettingsDataATFM data) {
		this.data = data;
	}

	public IFullSettingsDataATFM getData() {
		return data;
	}

	public void setPartialSettings(IPartialSettingsAcquisitionTrigger partialSettings) {
		this.partialSettings = partialSettings;
	}

	public IPartialSettingsAcquisitionTrigger getPartialSettings() {
		return partialSettings;
	}
}
