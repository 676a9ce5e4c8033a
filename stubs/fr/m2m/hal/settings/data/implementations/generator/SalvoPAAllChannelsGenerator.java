// Stand-in for the acquisition device library (fr.m2m.hal): builds a phased array salvo using every channel.
package fr.m2m.hal.settings.data.implementations.generator;

public class SalvoPAAllChannelsGenerator {

	/** How the channels are fired. */
	public enum ModePA {
		CUSTOM
	}
}
