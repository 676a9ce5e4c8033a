package fr.pelnenia.impact.measurements;

import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.m2m.resources.IResourceBundleKey;

import java.util.List;

/** Une mesure disponible. */
public interface ICaptureMeas {

	CaptureMeasIdentite getIdentite();

	IResourceBundleKey getBundleKeyName();

	List<EnumUnit> getEnumUnits();

	List<CaptureMeasCurseur> getCursors();

	List<CaptureMeasGateType> getTypeGate();
}
