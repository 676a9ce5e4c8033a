package fr.pelnenia.impact.presenter.calibration;

import fr.pelnenia.impact.uimodel.Impact;

/** Gives the tests of the sub-packages the model of CalibrationRulesTest. */
public final class CalibrationRulesTestAccess {
	private CalibrationRulesTestAccess() {
	}

	/** One salvo on a linear probe of the element count (0.6 mm pitch, 36° wedge) on a steel block, sector scan, 0-50 µs window. */
	public static Impact impact(int elements) {
		return CalibrationRulesTest.impact(elements);
	}
}
