package fr.pelnenia.impact.imagerie.algo.pic;

/**
 * A peak (amplitude, time of flight). The three constants mark the shots without a measure:
 * no data recorded, nothing detected in the gate, or synchronisation lost; their values are NaN.
 */
public class Peak implements IPeak {

	/** No data recorded for the shot. */
	public static final Peak NOT_DATA_PEAK = new Peak(Double.NaN, Double.NaN);
	/** Data recorded, but no echo detected in the gate. */
	public static final Peak NOT_DETECTED_PEAK = new Peak(Double.NaN, Double.NaN);
	/** The gate lost its synchronisation echo. */
	public static final Peak SYNCHRO_LOSS_PEAK = new Peak(Double.NaN, Double.NaN);

	private final double amp;
	private final double tof;

	public Peak(double amp, double tof) {
		this.amp = amp;
		this.tof = tof;
	}

	@Override
	public double getAmp() {
		return amp;
	}

	@Override
	public double getTof() {
		return tof;
	}

	@Override
	public String toString() {
		return "Peak[amp=" + amp + ", tof=" + tof + "]";
	}
}
