package fr.pelnenia.impact.presenter.controle.relecture.indications.persistence;

import java.io.File;
import java.io.IOException;

/** Sauvegarde / chargement des indications dans le dossier d'une analyse. */
public interface ICaptureSaveLoadIndications extends ICaptureSaveLoad {

	void load(File path) throws IOException;

	void save(File path) throws IOException;
}
