/*
 * Recognises characteristics items as plain files ending in .xml, with no older extension;
 * getImpactDataFileFrom wraps each one as a CharacteristicsFile.
 */
package fr.pelnenia.impact.core.utils.io;

import java.io.File;
import java.util.Collections;

/**
 * Indication characteristics library: one XML file per set of characteristics.
 */
public class CharacteristicsDataFileController extends AImpactDataFileController {

	private static final String EXTENSION = ".xml";

	private static CharacteristicsDataFileController SINGLETON;

	public static IBrowseFileController getSingleton() {
		if (SINGLETON == null) {
			// The shared instance is the CharacteristicsFileController subclass, so casts to that
			// type on the singleton hold.
			SINGLETON = new CharacteristicsFileController();
		}
		return SINGLETON;
	}

	protected CharacteristicsDataFileController() {
		super(EXTENSION, Collections.<String>emptyList());
	}

	@Override
	public IImpactDataFile getImpactDataFileFrom(File file) {
		return new CharacteristicsFile<CharacteristicsFileController>(file);
	}

	@Override
	public boolean isValid(File file) {
		return super.isValid(file) && file.isFile();
	}
}
