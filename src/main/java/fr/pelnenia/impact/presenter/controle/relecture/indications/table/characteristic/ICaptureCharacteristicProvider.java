/*
 * Callers only iterate the columns, so an implementation may return any iterable collection.
 */
package fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic;

/** Colonnes affichees, dans l'ordre. */
public interface ICaptureCharacteristicProvider {

	Iterable<ICaptureCharacteristic> getCharacteristics();
}
