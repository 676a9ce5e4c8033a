/*
 * Recognises settings items as plain files ending in .xml (case ignored), with no older extension.
 * The single instance is an anonymous subclass, built on the first getSingleton call.
 */
package fr.pelnenia.impact.core.utils.io;

import java.io.File;
import java.util.Collections;

/**
 * Assisted analysis settings library: one XML file per set of settings.
 */
public abstract class AASettingsDataFileController extends AImpactDataFileController {

	private static final String EXTENSION = ".xml";

	private static AASettingsDataFileController SINGLETON;

	public static IBrowseFileController getSingleton() {
		if (SINGLETON == null) {
			SINGLETON = new AASettingsDataFileController() {
			};
		}
		return SINGLETON;
	}

	protected AASettingsDataFileController() {
		super(EXTENSION, Collections.<String>emptyList());
	}

	@Override
	public IImpactDataFile getImpactDataFileFrom(File file) {
		return new AASettingsDataFile<AASettingsDataFileController>(file);
	}

	@Override
	public boolean isValid(File file) {
		// A folder named with .xml is refused here, so isBrowsable still treats it as a folder to
		// open.
		return super.isValid(file) && file.isFile();
	}
}
