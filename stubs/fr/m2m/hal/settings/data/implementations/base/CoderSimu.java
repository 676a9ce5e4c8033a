// Stand-in for the acquisition device library (fr.m2m.hal): coder signals the emulated device makes up (plain data, one entry per coder input).
package fr.m2m.hal.settings.data.implementations.base;

public class CoderSimu {

	public final boolean[] simuEnabled = new boolean[4];
	/** steps per second */
	public final double[] freq = new double[4];
	public final boolean[] directionInverted = new boolean[4];
}
