// Stand-in for the acquisition device library (fr.m2m.hal): a time window of the signal (per timeslot delay and depth).
package fr.m2m.hal.settings.data.interfaces.base;

public interface IGate {

	IGate cloneSettings();

	int getId();

	/** @return the start of the gate in that timeslot */
	double getStart(int timeslot);

	boolean isSignalEnabled(int decimationFactor);

	/** @return the largest decimation factor recorded (1 when none) */
	int getMaxDecimationFactor();

	boolean isSynchronized();

	/** @return the smallest start over the timeslots */
	double getMinStart();

	/** @return the largest end over the timeslots */
	double getMaxEnd();
}
