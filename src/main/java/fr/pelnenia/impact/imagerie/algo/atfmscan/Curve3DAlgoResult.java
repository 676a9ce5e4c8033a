package fr.pelnenia.impact.imagerie.algo.atfmscan;

/**
 * Curve built by {@link Curve3DAlgo}: one value per abscissa.
 */
public class Curve3DAlgoResult {

	private final double[] abscisses;
	private final double[] values;

	public Curve3DAlgoResult(int nbPoint) {
		this.abscisses = new double[nbPoint];
		this.values = new double[nbPoint];
	}

	public double[] getAbscisses() {
		return abscisses;
	}

	public double[] getValues() {
		return values;
	}
}
