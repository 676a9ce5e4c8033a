package fr.pelnenia.impact.core.utils.io;

import java.io.File;

/**
 * Application taken from an inspection, held in a temporary folder of the application library
 * (its extension marks it).
 */
public class TemporaryApplicationImpactDataFile extends ApplicationImpactDataFile {

	private static final String EXTENSION = ".tmpapp";

	public TemporaryApplicationImpactDataFile(File rootFolder) {
		super(rootFolder);
	}

	public static String getExtension() {
		return EXTENSION;
	}

	@Override
	protected ApplicationImpactDataFile create(File rootFolder) {
		return new TemporaryApplicationImpactDataFile(rootFolder);
	}
}
