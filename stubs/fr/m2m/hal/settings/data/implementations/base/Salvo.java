// Stand-in for the acquisition device library (fr.m2m.hal): a standard (phased array or conventional) salvo: timeslots and gates (plain data).
package fr.m2m.hal.settings.data.implementations.base;

import fr.m2m.hal.settings.data.interfaces.base.ESignalType;

import java.util.ArrayList;
import java.util.List;

public class Salvo extends ASalvoBase {

	public final Timeslot[] timeslots;
	public final List<Gate> gates = new ArrayList<>();
	public final List<Integer> gateIdUsedForCScan = new ArrayList<>();
	public ESignalType signalType = ESignalType.HF;

	public Salvo(int timeslotCount) {
		this.timeslots = new Timeslot[timeslotCount];
	}

	public ESignalType getSignalType() {
		return signalType;
	}
}
