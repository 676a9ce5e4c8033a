/*
 * Provides the one lazily created material-library controller, which wraps each accepted file as a
 * MaterialDataFile.
 */
package fr.pelnenia.impact.core.utils.io;

import java.io.File;

/**
 * Material library: one XML file per item.
 */
public class MaterialDataFileController extends EquipmentDataFileController {

	private static MaterialDataFileController SINGLETON;

	public static IBrowseFileController getSingleton() {
		if (SINGLETON == null) {
			SINGLETON = new MaterialDataFileController();
		}
		return SINGLETON;
	}

	private MaterialDataFileController() {
		// Every material item shows this icon, whatever its content.
		super("material_file.png");
	}

	@Override
	public IImpactDataFile getImpactDataFileFrom(File file) {
		return new MaterialDataFile(file);
	}
}
