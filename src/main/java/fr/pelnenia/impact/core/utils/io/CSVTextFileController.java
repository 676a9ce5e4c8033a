/*
 * Recognises text exports as plain files ending in .csv, or the older .txt, ignoring case. They
 * open as UnknownDataFile items, and one lazily built instance serves every caller.
 */
package fr.pelnenia.impact.core.utils.io;

import java.io.File;
import java.util.Arrays;

/**
 * Text exports (CSV, or the older .txt).
 */
public class CSVTextFileController extends AImpactDataFileController {

	private static final String EXTENSION = ".csv";

	private static CSVTextFileController SINGLETON;

	public static IBrowseFileController getSingleton() {
		if (SINGLETON == null) {
			SINGLETON = new CSVTextFileController();
		}
		return SINGLETON;
	}

	private CSVTextFileController() {
		super(EXTENSION, Arrays.asList(".txt"));
	}

	@Override
	public IImpactDataFile getImpactDataFileFrom(File file) {
		return new UnknownDataFile(file);
	}

	@Override
	public boolean isValid(File file) {
		return super.isValid(file) && file.isFile();
	}
}
