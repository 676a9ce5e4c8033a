// Stand-in for the common units library (fr.pelnenia.common.util.units): frequencies in MHz (raw values are MHz).
package fr.pelnenia.common.util.units;

public class FrequencyMhzUnit implements IUnit {
	public FrequencyMhzUnit() {
	}

	@Override
	public String getName() {
		return "MHz";
	}

	@Override
	public double getDisplayed(double raw) {
		return raw;
	}
}
