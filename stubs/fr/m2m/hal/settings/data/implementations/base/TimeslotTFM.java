// Stand-in for the acquisition device library (fr.m2m.hal): delays and TOF grid rows of one timeslot of a TFM salvo (plain data).
package fr.m2m.hal.settings.data.implementations.base;

import java.util.HashMap;
import java.util.Map;

public class TimeslotTFM extends ATimeslotBase {

	public final Map<Integer, Double> emissionDelays = new HashMap<>();
	public final Map<Integer, Double> receptionDelays = new HashMap<>();
	public int emissionTofGridIndex;
	public final Map<Integer, Integer> receptionTofGridIndices = new HashMap<>();
}
