package fr.pelnenia.impact.imagerie.algo.pic;

/**
 * Peak of a signal in a gate: its amplitude and its time of flight.
 */
public interface IPeak {

	double getAmp();

	double getTof();
}
