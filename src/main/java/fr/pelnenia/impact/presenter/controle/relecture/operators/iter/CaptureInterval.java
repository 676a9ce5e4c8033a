/*
 * Immutable interval of two doubles with its length.
 */
package fr.pelnenia.impact.presenter.controle.relecture.operators.iter;

/** Intervalle [min, max]. */
public class CaptureInterval {

	private final double min;
	private final double max;

	public CaptureInterval(double min, double max) {
		this.min = min;
		this.max = max;
	}

	public double getMin() {
		return min;
	}

	public double getMax() {
		return max;
	}

	/**
	 * No order is enforced: min 5 and max 2 give a length of -3.
	 */
	public double getLength() {
		return max - min;
	}
}
