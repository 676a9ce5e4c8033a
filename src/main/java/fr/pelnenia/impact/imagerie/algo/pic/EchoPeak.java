package fr.pelnenia.impact.imagerie.algo.pic;

/**
 * Peak of the echo-dynamic curve: the maximum amplitude along the scanned positions, with its
 * position and the time of flight at that position.
 */
public class EchoPeak extends Peak {

	private final double position;

	public EchoPeak(double amp, double tof, double position) {
		super(amp, tof);
		this.position = position;
	}

	public double getPosition() {
		return position;
	}
}
