/*
 * Recognises TCG curve files for the library browser through one lazily created controller. Only
 * regular .xml files are accepted, and each is wrapped as a TCGDataFile.
 */
package fr.pelnenia.impact.core.utils.io;

import java.io.File;
import java.util.Arrays;

/**
 * TCG curves library: one XML file per curve.
 */
public class TCGFileController extends AImpactDataFileController {

	public static final String EXTENSION = ".xml";

	private static TCGFileController SINGLETON;

	public static IBrowseFileController getSingleton() {
		if (SINGLETON == null) {
			SINGLETON = new TCGFileController();
		}
		return SINGLETON;
	}

	private TCGFileController() {
		super(EXTENSION, Arrays.<String>asList());
	}

	@Override
	public IImpactDataFile getImpactDataFileFrom(File file) {
		return new TCGDataFile(file);
	}

	@Override
	public boolean isValid(File file) {
		// A folder ending in .xml is rejected because the path must also be a regular file.
		return super.isValid(file) && file.isFile();
	}
}
