// Stand-in for the acquisition device library (fr.m2m.hal): builds a salvo for one conventional channel.
package fr.m2m.hal.settings.data.implementations.generator;

public class SalvoOneConvGenerator {

	/** How the conventional channel is fired and received. */
	public static class ModeConv {
	}
}
