// Stand-in for the acquisition device library (fr.m2m.hal): builds a phased array salvo firing one channel at a time.
package fr.m2m.hal.settings.data.implementations.generator;

public class SalvoPAOneChannelGenerator {

	/** How the single channel is fired and received. */
	public static class ModePA1Chan {
	}
}
