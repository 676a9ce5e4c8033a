package fr.pelnenia.impact.core.utils.io;

import java.io.File;

/**
 * Copy of the application in use, saved in the recovery folder so that it can be recovered after
 * a failure; it remembers the application it copies.
 */
public class RecoveryApplicationImpactDataFile extends ApplicationImpactDataFile {

	private final ApplicationImpactDataFile origin;

	public RecoveryApplicationImpactDataFile(ApplicationImpactDataFile origin, String folder) {
		super(folder, origin.getNameWithoutDecoration());
		this.origin = origin;
	}

	public RecoveryApplicationImpactDataFile(File rootFolder) {
		super(rootFolder);
		this.origin = null;
	}

	/** The application copied, null when it is unknown. */
	public ApplicationImpactDataFile getOrigin() {
		return origin;
	}

	@Override
	protected ApplicationImpactDataFile create(File rootFolder) {
		return new RecoveryApplicationImpactDataFile(rootFolder);
	}
}
