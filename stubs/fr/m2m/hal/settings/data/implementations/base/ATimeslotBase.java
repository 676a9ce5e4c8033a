// Stand-in for the acquisition device library (fr.m2m.hal): channels fired and received in one timeslot (plain data).
package fr.m2m.hal.settings.data.implementations.base;

import java.util.Set;
import java.util.TreeSet;

public abstract class ATimeslotBase {

	public final Set<Integer> emissionActiveChannels = new TreeSet<>();
	public final Set<Integer> receptionActiveChannels = new TreeSet<>();
}
