package fr.pelnenia.impact.measurements;

import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.m2m.resources.IResourceBundleKey;

import java.util.List;

/** Une mesure disponible ; nom, unites, curseurs et types de porte ceux de son identite. */
public interface ICaptureMeas {

	CaptureMeasIdentite getIdentite();

	default IResourceBundleKey getBundleKeyName() {
		return getIdentite().getBundleKeyName();
	}

	default List<EnumUnit> getEnumUnits() {
		return getIdentite().getEnumUnits();
	}

	default List<CaptureMeasCurseur> getCursors() {
		return getIdentite().getCursors();
	}

	default List<CaptureMeasGateType> getTypeGate() {
		return getIdentite().getTypeGate();
	}
}
