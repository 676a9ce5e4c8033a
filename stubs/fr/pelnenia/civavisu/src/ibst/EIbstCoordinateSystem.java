// Stand-in for the CIVA visualisation library (fr.pelnenia.civavisu): coordinate system in which a view
// shows ultrasound data.
package fr.pelnenia.civavisu.src.ibst;

public enum EIbstCoordinateSystem {
	GLOBAL, PROBE
}
