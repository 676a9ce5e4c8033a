/*
 * Versioned file format for the indication table's columns: load reads a characteristic provider
 * from a file and save writes one, either possibly failing with IOException.
 */
package fr.pelnenia.impact.presenter.controle.relecture.indications.persistence;

import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristicProvider;

import java.io.File;
import java.io.IOException;

/** Sauvegarde / chargement des colonnes (caracteristiques) de la table des indications. */
public interface ICaptureSaveLoadCharacteristics extends ICaptureSaveLoad {

	ICaptureCharacteristicProvider load(File file) throws IOException;

	void save(File file, ICaptureCharacteristicProvider provider) throws IOException;
}
