/*
 * Wedge library item tied to the shared WedgeDataFileController; create builds a new item of the
 * same kind for another root.
 */
package fr.pelnenia.impact.core.utils.io;

import java.io.File;

/**
 * Wedge file of the wedge library.
 */
public class WedgeDataFile extends EquipmentDataFile<WedgeDataFileController> {

	public WedgeDataFile(File file) {
		super(file, (WedgeDataFileController) WedgeDataFileController.getSingleton());
	}

	@Override
	protected WedgeDataFile create(File rootFolder) {
		return new WedgeDataFile(rootFolder);
	}
}
