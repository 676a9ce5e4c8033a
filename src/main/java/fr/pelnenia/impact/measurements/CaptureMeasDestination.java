package fr.pelnenia.impact.measurements;

/** Ecran ou la mesure est proposee. */
public enum CaptureMeasDestination {
	Acquisition, Relecture, Table
}
