package fr.pelnenia.impact.measurements;

import fr.m2m.resources.IResourceBundleKey;

/** Curseur (ou couple de curseurs) sur lequel porte une mesure. */
public class CaptureMeasCurseur {

	private final String key;
	private final Object enumType;

	public CaptureMeasCurseur(String key, Object enumType) {
		this.key = key;
		this.enumType = enumType;
	}

	/** Cle du libelle (Measurements.Cursor.<key>). */
	public IResourceBundleKey getKey() {
		return () -> "Measurements.Cursor." + key;
	}

	public String getName() {
		return key;
	}

	/** Type de curseur enregistre dans l'indicateur. */
	public Object getEnumType() {
		return enumType;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof CaptureMeasCurseur && ((CaptureMeasCurseur) o).key.equals(key);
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
