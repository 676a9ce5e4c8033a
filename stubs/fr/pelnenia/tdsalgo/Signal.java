// Stand-in for the signal-processing library (fr.pelnenia.tdsalgo): a sampled signal (amplitudes, start time, step).
package fr.pelnenia.tdsalgo;

public class Signal {
	private final double[] amplitudes;
	private final double tStart;
	private final double dt;

	public Signal(double[] amplitudes, double tStart, double dt) {
		this.amplitudes = amplitudes;
		this.tStart = tStart;
		this.dt = dt;
	}

	public double[] getAmplitudes() {
		return amplitudes;
	}

	/** Real part of the samples: the amplitudes (the signals of this stand-in are real). */
	public double[] getRe() {
		return amplitudes;
	}

	public double getTStart() {
		return tStart;
	}

	public double getDt() {
		return dt;
	}
}
