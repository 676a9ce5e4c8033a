package fr.pelnenia.impact.core;

/**
 * Model adapter that writes or reads binary side files: the file helper gives it the folder of the
 * file being saved or loaded, and whether binaries are read.
 */
public interface IPathSettable {
	void setPath(String path);

	void loadBinaries(boolean loadBinaries);
}
