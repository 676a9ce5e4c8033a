// Stand-in for the common units library (fr.pelnenia.common.util.units): amplitudes in percent of a reference
// amplitude (displayed = 100 * raw / reference).
package fr.pelnenia.common.util.units;

public class AmplitudePercentUnit implements IUnit {
	private final double reference;

	public AmplitudePercentUnit(double reference) {
		this.reference = reference;
	}

	@Override
	public String getName() {
		return "%";
	}

	@Override
	public double getDisplayed(double raw) {
		return 100.0 * raw / reference;
	}

	public double getRaw(double displayed) {
		return displayed * reference / 100.0;
	}
}
