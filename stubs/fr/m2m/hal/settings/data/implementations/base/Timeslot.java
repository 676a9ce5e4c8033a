// Stand-in for the acquisition device library (fr.m2m.hal): delays and TCG of one timeslot of a standard salvo (plain data).
package fr.m2m.hal.settings.data.implementations.base;

import java.util.HashMap;
import java.util.Map;

public class Timeslot extends ATimeslotBase {

	public final Map<Integer, Double> emissionDelays = new HashMap<>();
	public final Map<Integer, Double> receptionDelays = new HashMap<>();
	public TCGCurve tcgCurve;
}
