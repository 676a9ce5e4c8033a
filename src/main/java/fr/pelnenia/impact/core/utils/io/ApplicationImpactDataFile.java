package fr.pelnenia.impact.core.utils.io;

import java.io.File;

/**
 * An application of the application library: a folder holding the model (root file) and its
 * illustration.
 */
public class ApplicationImpactDataFile extends AImpactDataFile<ApplicationImpactDataFileController> {

	private static final String ILLUSTRATION = "Illustration.png";

	public ApplicationImpactDataFile(File rootFolder) {
		super(rootFolder, ApplicationImpactDataFileController.getSingleton());
	}

	/** Application named name in folder. */
	public ApplicationImpactDataFile(String folder, String name) {
		this(new File(folder, name + ApplicationImpactDataFileController.getSingleton().getDefaultExtension()));
	}

	@Override
	protected boolean isFolderItem() {
		return true;
	}

	@Override
	protected ApplicationImpactDataFile create(File rootFolder) {
		return new ApplicationImpactDataFile(rootFolder);
	}


	public File getIllustrationFile() {
		return new File(getRootFolder(), ILLUSTRATION);
	}
}
