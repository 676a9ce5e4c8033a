// Stand-in for the acquisition device library (fr.m2m.hal): reception settings of a transducer (plain data).
package fr.m2m.hal.settings.data.implementations.base;

import fr.m2m.hal.settings.data.interfaces.base.EAverageMode;
import fr.m2m.hal.settings.data.interfaces.base.ITransducerReception;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class TransducerReception implements ITransducerReception {

	public boolean isPhasedArray;
	public boolean isDualContinous;
	public boolean tofd;
	public double samplingFrequency;
	public EAverageMode averageMode = EAverageMode.NONE;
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
	public double getSamplingFrequency() {
		return samplingFrequency;
	}

	@Override
	public EAverageMode getAverageMode() {
		return averageMode;
	}
}
