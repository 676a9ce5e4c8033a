// Stand-in for the acquisition device library (fr.m2m.hal): complete settings of the generic firmware: trigger, coder, calibrations, salvoes (plain data).
package fr.m2m.hal.settings.data.implementations.full;

import fr.m2m.hal.settings.data.implementations.base.ASalvoBase;
import fr.m2m.hal.settings.data.implementations.base.Coder;
import fr.m2m.hal.settings.data.implementations.base.TransducerCalibration;
import fr.m2m.hal.settings.data.interfaces.base.ITrigger;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsDataGeneric;

import java.util.ArrayList;
import java.util.List;

public class FullSettingsDataGeneric implements IFullSettingsDataGeneric {

	public ITrigger trigger;
	public Coder coder;
	public boolean acquisitionAutoStop;
	public boolean isSaturationDetectionEnabled;
	public final List<TransducerCalibration> transducerCalibrations = new ArrayList<>();
	public final List<ASalvoBase> salvoes = new ArrayList<>();
}
