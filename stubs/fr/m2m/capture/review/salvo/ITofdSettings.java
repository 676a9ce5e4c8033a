// Stand-in for the recorded acquisition reader (fr.m2m.capture.review): the gates of a time of flight diffraction salvo.
package fr.m2m.capture.review.salvo;

import fr.m2m.capture.review.gate.IGate;

public interface ITofdSettings {

	/** @return the gate, or null */
	IGate getLateralWaveGate();

	/** @return the gate, or null */
	IGate getBackWallEchoGate();
}
