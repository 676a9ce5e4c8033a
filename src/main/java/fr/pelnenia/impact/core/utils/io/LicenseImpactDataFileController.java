/*
 * Recognises licence certificate files for the library browser through one lazily created
 * controller. Only regular files are accepted, and each is wrapped as an unknown data file.
 */
package fr.pelnenia.impact.core.utils.io;

import java.io.File;
import java.util.Arrays;

/**
 * Licence certificates answered by the licence server (offline activation).
 */
public class LicenseImpactDataFileController extends AImpactDataFileController {

	private static final String EXTENSION = ".xml";

	private static LicenseImpactDataFileController SINGLETON;

	public static IBrowseFileController getSingleton() {
		if (SINGLETON == null) {
			SINGLETON = new LicenseImpactDataFileController();
		}
		return SINGLETON;
	}

	private LicenseImpactDataFileController() {
		// .xml is the default extension, and .lic goes to the base constructor beside it.
		super(EXTENSION, Arrays.asList(".lic"));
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
