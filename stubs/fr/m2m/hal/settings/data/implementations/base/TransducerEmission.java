// Stand-in for the acquisition device library (fr.m2m.hal): emission settings of a transducer (plain data).
package fr.m2m.hal.settings.data.implementations.base;

import fr.m2m.hal.settings.data.interfaces.base.ITransducerEmission;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class TransducerEmission implements ITransducerEmission {

	public boolean isPhasedArray;
	public boolean isDualContinous;
	public double pulseTension;
	public double pulseWidth;
	public double centralFrequency;
	public final Map<Integer, Integer> channelsMapping = new HashMap<>();
	public final Set<Integer> activeChannels = new TreeSet<>();

	@Override
	public Set<Integer> getActiveChannels() {
		return activeChannels;
	}

	@Override
	public int getChannelMapping(int channel) {
		return channelsMapping.getOrDefault(channel, channel);
	}

	@Override
	public boolean isPhasedArray() {
		return isPhasedArray;
	}

	@Override
	public double getPulseTension() {
		return pulseTension;
	}

	@Override
	public double getPulseWidth() {
		return pulseWidth;
	}

	@Override
	public double getCentralFrequency() {
		return centralFrequency;
	}
}
