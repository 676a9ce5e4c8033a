// Stand-in for the acquisition device library (fr.m2m.hal): trigger and coder settings changed while acquiring (plain data).
package fr.m2m.hal.settings.data.implementations.partial;

import fr.m2m.hal.settings.data.implementations.base.Coder;
import fr.m2m.hal.settings.data.interfaces.base.ITrigger;
import fr.m2m.hal.settings.data.interfaces.partial.IPartialSettingsAcquisitionTrigger;

public class PartialSettingsAcquisitionTrigger implements IPartialSettingsAcquisitionTrigger {

	public ITrigger trigger;
	public Coder coder;
}
