package fr.pelnenia.impact.presenter.controle.relecture.indications.persistence;

import java.io.File;

/** Format de fichier versionne des indications / caracteristiques. */
public interface ICaptureSaveLoad {

	String version();

	String getDefaultFileName();

	boolean isCompatibleForDirectory(File path);

	boolean isCompatibleForFile(File file);
}
