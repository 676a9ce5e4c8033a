/*
 * Settings item whose controller is always the shared settings controller, cast unchecked to C;
 * create builds the same kind of item at another path.
 */
package fr.pelnenia.impact.core.utils.io;

import java.io.File;

/**
 * Assisted analysis settings file.
 */
public class AASettingsDataFile<C extends IBrowseFileController> extends AImpactDataFile<C> {

	@SuppressWarnings("unchecked")
	public AASettingsDataFile(File file) {
		super(file, (C) AASettingsDataFileController.getSingleton());
	}

	@Override
	protected AASettingsDataFile<C> create(File rootFolder) {
		return new AASettingsDataFile<C>(rootFolder);
	}
}
