/*
 * A measurement application identified by a text key. Equality and hash use only the key, which
 * must be non-null.
 */
package fr.pelnenia.impact.measurements;

import fr.m2m.resources.IResourceBundleKey;

/** Application de mesure (regroupement des mesures proposees). */
public class CaptureMeasApplication {

	private final String key;

	public CaptureMeasApplication(String key) {
		this.key = key;
	}

	/** Cle du libelle (Measurements.<key>). */
	public IResourceBundleKey getKey() {
		// For example, the key "Indicators" gives the label key "Measurements.Indicators".
		return () -> "Measurements." + key;
	}

	public String getName() {
		return key;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof CaptureMeasApplication && ((CaptureMeasApplication) o).key.equals(key);
	}

	@Override
	public int hashCode() {
		return key.hashCode();
	}

	@Override
	public String toString() {
		return key;
	}
}
