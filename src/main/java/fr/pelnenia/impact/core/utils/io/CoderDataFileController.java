/*
 * Lazily builds one coder controller that turns files into CoderDataFile items. The rest of its
 * behaviour comes from EquipmentDataFileController, which is given coder_file.png.
 */
package fr.pelnenia.impact.core.utils.io;

import java.io.File;

/**
 * Scanner (coder) library: one XML file per item.
 */
public class CoderDataFileController extends EquipmentDataFileController {

	private static CoderDataFileController SINGLETON;

	public static IBrowseFileController getSingleton() {
		if (SINGLETON == null) {
			SINGLETON = new CoderDataFileController();
		}
		return SINGLETON;
	}

	private CoderDataFileController() {
		super("coder_file.png");
	}

	@Override
	public IImpactDataFile getImpactDataFileFrom(File file) {
		return new CoderDataFile(file);
	}
}
