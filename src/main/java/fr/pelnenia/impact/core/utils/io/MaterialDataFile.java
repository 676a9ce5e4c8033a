/*
 * Wraps a material file with the single material controller; create builds the same kind of
 * wrapper for another path.
 */
package fr.pelnenia.impact.core.utils.io;

import java.io.File;

/**
 * Material file of the material library.
 */
public class MaterialDataFile extends EquipmentDataFile<MaterialDataFileController> {

	public MaterialDataFile(File file) {
		// getSingleton is typed as the interface, so the cast recovers the material controller
		// type.
		super(file, (MaterialDataFileController) MaterialDataFileController.getSingleton());
	}

	@Override
	protected MaterialDataFile create(File rootFolder) {
		return new MaterialDataFile(rootFolder);
	}
}
