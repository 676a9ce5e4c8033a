/*
 * Provides the one lazily created specimen-library controller, which wraps each accepted file as a
 * SpecimenDataFile.
 */
package fr.pelnenia.impact.core.utils.io;

import java.io.File;

/**
 * Specimen library: one XML file per item.
 */
public class SpecimenDataFileController extends EquipmentDataFileController {

	private static SpecimenDataFileController SINGLETON;

	public static IBrowseFileController getSingleton() {
		if (SINGLETON == null) {
			SINGLETON = new SpecimenDataFileController();
		}
		return SINGLETON;
	}

	private SpecimenDataFileController() {
		// Every specimen item shows this icon, whatever its content.
		super("specimen_file.png");
	}

	@Override
	public IImpactDataFile getImpactDataFileFrom(File file) {
		return new SpecimenDataFile(file);
	}
}
