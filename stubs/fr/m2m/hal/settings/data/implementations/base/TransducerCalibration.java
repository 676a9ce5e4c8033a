// Stand-in for the acquisition device library (fr.m2m.hal): per channel calibration of a transducer (plain data).
package fr.m2m.hal.settings.data.implementations.base;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class TransducerCalibration {

	public boolean isPhasedArray;
	public final Map<Integer, Integer> channelsMapping = new HashMap<>();
	public final Set<Integer> activeChannels = new TreeSet<>();
	/** dB per channel */
	public final Map<Integer, Double> balancingGains = new HashMap<>();
}
