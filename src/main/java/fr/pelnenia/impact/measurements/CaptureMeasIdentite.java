/*
 * Holds the fixed description of one measure: its key, offered units, cursors, gate types,
 * categories and, for each destination screen, the applications it appears under. Resource keys
 * for its name and description are built from the key on request, and every list it hands out is
 * read-only.
 */
package fr.pelnenia.impact.measurements;

import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.m2m.resources.IResourceBundleKey;

import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/** Identite d'une mesure : nom, unites, curseurs, types de porte, applications et categories. */
public class CaptureMeasIdentite {

	private final String key;
	private final List<EnumUnit> enumUnits;
	private final List<CaptureMeasCurseur> cursors;
	private final List<CaptureMeasGateType> typeGate;
	private final List<CaptureMeasCategory> categories;
	/**
	 * Entries are copied in by the constructor, so later puts into the caller's map do not reach
	 * it, while the lists inside are shared.
	 */
	private final Map<CaptureMeasDestination, List<CaptureMeasApplication>> applications = new EnumMap<>(CaptureMeasDestination.class);

	public CaptureMeasIdentite(String key, List<EnumUnit> enumUnits, List<CaptureMeasCurseur> cursors, List<CaptureMeasGateType> typeGate,
			List<CaptureMeasCategory> categories, Map<CaptureMeasDestination, List<CaptureMeasApplication>> applications) {
		this.key = key;
		// Wraps without copying, so later changes to the caller's list show through; a null list
		// throws NullPointerException.
		this.enumUnits = Collections.unmodifiableList(enumUnits);
		this.cursors = Collections.unmodifiableList(cursors);
		this.typeGate = Collections.unmodifiableList(typeGate);
		this.categories = Collections.unmodifiableList(categories);
		this.applications.putAll(applications);
	}

	public String getKey() {
		return key;
	}

	public IResourceBundleKey getBundleKeyName() {
		// Example: the key Table.AmpMax gives Measurements.Table.AmpMax.Name.
		return () -> "Measurements." + key + ".Name";
	}

	/** Description propre a l'ecran et au curseur, sinon celle de la mesure. */
	public IResourceBundleKey getBundleKeyDescription(CaptureMeasDestination destination, CaptureMeasCurseur curseur) {
		// With no cursor the key ends in .Description; a cursor named X gives .Description.X.
		final String suffix = curseur == null ? "" : "." + curseur.getName();
		return () -> "Measurements." + key + ".Description" + suffix;
	}

	public List<EnumUnit> getEnumUnits() {
		return enumUnits;
	}

	public List<CaptureMeasCurseur> getCursors() {
		return cursors;
	}

	public List<CaptureMeasGateType> getTypeGate() {
		return typeGate;
	}

	public List<CaptureMeasCategory> getCategories() {
		return categories;
	}

	/** Applications de la mesure sur l'ecran donne (vide si elle n'y est pas proposee). */
	public List<CaptureMeasApplication> getApplications(CaptureMeasDestination destination) {
		final List<CaptureMeasApplication> list = applications.get(destination);
		// A destination with no entry yields an empty list, never null.
		return list == null ? Collections.emptyList() : Collections.unmodifiableList(list);
	}

	@Override
	public String toString() {
		return key;
	}
}
