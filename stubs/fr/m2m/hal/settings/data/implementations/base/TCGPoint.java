// Stand-in for the acquisition device library (fr.m2m.hal): one point of a time corrected gain curve (plain data).
package fr.m2m.hal.settings.data.implementations.base;

public class TCGPoint {

	public double gain;
	public double time;
}
