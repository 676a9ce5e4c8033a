/*
 * Recognises display layout files for the library browser through one lazily created controller.
 * Only regular .xml files are accepted, and each is wrapped as a LayoutDataFile.
 */
package fr.pelnenia.impact.core.utils.io;

import java.io.File;
import java.util.Arrays;

/**
 * Display layouts library: one XML file per layout.
 */
public class LayoutDataFileController extends AImpactDataFileController {

	public static final String EXTENSION = ".xml";

	private static LayoutDataFileController SINGLETON;

	public static IBrowseFileController getSingleton() {
		if (SINGLETON == null) {
			SINGLETON = new LayoutDataFileController();
		}
		return SINGLETON;
	}

	private LayoutDataFileController() {
		super(EXTENSION, Arrays.<String>asList());
	}

	@Override
	public IImpactDataFile getImpactDataFileFrom(File file) {
		return new LayoutDataFile<LayoutDataFileController>(file);
	}

	@Override
	public boolean isValid(File file) {
		// A folder ending in .xml is rejected because the path must also be a regular file.
		return super.isValid(file) && file.isFile();
	}
}
