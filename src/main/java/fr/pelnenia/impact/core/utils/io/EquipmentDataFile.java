package fr.pelnenia.impact.core.utils.io;

import java.io.File;

/**
 * Equipment library file (scanner, probe, specimen, wedge, material), handled by its controller C.
 */
public abstract class EquipmentDataFile<C extends IBrowseFileController> extends AImpactDataFile<C> {

	protected EquipmentDataFile(File file, C controller) {
		super(file, controller);
	}
}
