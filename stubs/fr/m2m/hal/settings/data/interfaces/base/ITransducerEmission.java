// Stand-in for the acquisition device library (fr.m2m.hal): emission side of a transducer.
package fr.m2m.hal.settings.data.interfaces.base;

import java.util.Set;

public interface ITransducerEmission {

	Set<Integer> getActiveChannels();

	int getChannelMapping(int channel);

	boolean isPhasedArray();

	double getPulseTension();

	double getPulseWidth();

	double getCentralFrequency();
}
