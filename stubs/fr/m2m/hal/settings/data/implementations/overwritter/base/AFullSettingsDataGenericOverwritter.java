// Stand-in for the acquisition device library (fr.m2m.hal): wraps complete generic settings to change some of them.
package fr.m2m.hal.settings.data.implementations.overwritter.base;

import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsDataGeneric;

public abstract class AFullSettingsDataGenericOverwritter implements IFullSettingsDataGeneric {

	protected final IFullSettingsDataGeneric data;

	public IFullSettingsDataGeneric getData() {
		return data;
	}

	protected AFullSettingsDataGenericOverwritter(IFullSettingsDataGeneric data) {
		this.data = data;
	}
}
