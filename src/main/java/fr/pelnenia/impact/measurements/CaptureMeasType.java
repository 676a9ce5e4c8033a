package fr.pelnenia.impact.measurements;

/** Presentation des mesures : par application ou par categorie. */
public enum CaptureMeasType {
	Applications, Categories
}
