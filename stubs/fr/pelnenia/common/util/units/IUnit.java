// Stand-in for the common units library (fr.pelnenia.common.util.units): a display unit; getDisplayed converts a
// raw value (computation unit) into the unit.
package fr.pelnenia.common.util.units;

public interface IUnit {
	String getName();

	double getDisplayed(double raw);
}
