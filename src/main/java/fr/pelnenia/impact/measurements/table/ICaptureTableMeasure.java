package fr.pelnenia.impact.measurements.table;

import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristic;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.m2m.resources.IResourceBundleKey;

import java.util.List;

/** Grandeur affichable dans la table des indications. */
public interface ICaptureTableMeasure {

	IResourceBundleKey getBundleKeyName();

	/** Unites proposees, vide pour une grandeur sans unite. */
	List<EnumUnit> getEnumUnits();

	ICaptureCharacteristic buildDefaultCaptureCharacteristic();

	ICaptureCharacteristic buildCaptureCharacteristic(EnumUnit unit);
}
