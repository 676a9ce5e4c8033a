/*
 * Wraps a specimen file with the single specimen controller; create builds the same kind of
 * wrapper for another path.
 */
package fr.pelnenia.impact.core.utils.io;

import java.io.File;

/**
 * Specimen file of the specimen library.
 */
public class SpecimenDataFile extends EquipmentDataFile<SpecimenDataFileController> {

	public SpecimenDataFile(File file) {
		// getSingleton is typed as the interface, so the cast recovers the specimen controller
		// type.
		super(file, (SpecimenDataFileController) SpecimenDataFileController.getSingleton());
	}

	@Override
	protected SpecimenDataFile create(File rootFolder) {
		return new SpecimenDataFile(rootFolder);
	}
}
