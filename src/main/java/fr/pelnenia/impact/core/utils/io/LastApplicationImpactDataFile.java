package fr.pelnenia.impact.core.utils.io;

import java.io.File;

/**
 * Copy of the last application used, kept in a folder of the application library.
 */
public class LastApplicationImpactDataFile extends ApplicationImpactDataFile {

	public static final String NAME = "LastApplication";

	public LastApplicationImpactDataFile(ApplicationImpactDataFile origin, String folder) {
		super(folder, NAME);
	}

	private LastApplicationImpactDataFile(File rootFolder) {
		super(rootFolder);
	}

	@Override
	protected ApplicationImpactDataFile create(File rootFolder) {
		return new LastApplicationImpactDataFile(rootFolder);
	}
}
