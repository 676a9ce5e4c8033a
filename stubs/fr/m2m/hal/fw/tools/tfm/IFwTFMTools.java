// Stand-in for the acquisition device library (fr.m2m.hal): computes the TFM image grid of an area.
package fr.m2m.hal.fw.tools.tfm;

public interface IFwTFMTools {

	/** @return the grid of a height x width area (mm) at that resolution factor */
	ITFMAreaProperties computeTFMAreaProperties(double height, double width, Double resolutionFactor);

	/** @return the grid of a height x width area (mm) with that pixel step (mm) */
	ITFMAreaProperties computeTFMAreaOptimizedProperties(double height, double width, double step);
}
