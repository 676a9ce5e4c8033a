package fr.pelnenia.impact.presenter.calibration.calibamp;

/**
 * A point of a DAC curve: time of flight (µs) and gain (dB) at that time.
 */
public interface IDacPoint {
	double getTof();

	double getGain();
}
