/*
 * Scanner item bound to the shared coder controller; the cast holds because that singleton is a
 * CoderDataFileController.
 */
package fr.pelnenia.impact.core.utils.io;

import java.io.File;

/**
 * Scanner (coder) file of the scanner library.
 */
public class CoderDataFile extends EquipmentDataFile<CoderDataFileController> {

	public CoderDataFile(File file) {
		super(file, (CoderDataFileController) CoderDataFileController.getSingleton());
	}

	@Override
	protected CoderDataFile create(File rootFolder) {
		return new CoderDataFile(rootFolder);
	}
}
