// Stand-in for the acquisition device library (fr.m2m.hal): settings of one coder input (plain data).
package fr.m2m.hal.settings.data.implementations.base;

public class CoderInput extends ACoderInput {

	@Override
	public CoderInput cloneSettings() {
		CoderInput c = new CoderInput();
		c.inverted = inverted;
		c.topDetectionMode = topDetectionMode;
		return c;
	}
}
