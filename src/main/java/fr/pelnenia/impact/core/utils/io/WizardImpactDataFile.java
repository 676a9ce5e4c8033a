package fr.pelnenia.impact.core.utils.io;

import fr.pelnenia.impact.core.WizardProperties;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

/**
 * A wizard of the wizard library: a folder holding an application model, its illustration and its
 * properties (name, platforms and mux it suits).
 */
public class WizardImpactDataFile extends AImpactDataFile<WizardImpactDataFileController> {

	private static final String ILLUSTRATION = "Illustration.png";

	public WizardImpactDataFile(File rootFolder) {
		super(rootFolder, WizardImpactDataFileController.getSingleton());
	}

	@Override
	protected boolean isFolderItem() {
		return true;
	}

	@Override
	protected WizardImpactDataFile create(File rootFolder) {
		return new WizardImpactDataFile(rootFolder);
	}


	public File getIllustrationFile() {
		return new File(getRootFolder(), ILLUSTRATION);
	}

	public WizardProperties getWizardProperties() {
		return new WizardProperties(new File(getRootFolder(), WizardProperties.FILE_NAME));
	}

	/** Copies the wizard as the new application whose root folder is appFolder. */
	public ApplicationImpactDataFile createApplicationImpactData(File appFolder) throws IOException {
		ApplicationImpactDataFile app = new ApplicationImpactDataFile(appFolder);
		app.save();
		if (getRootFile().exists())
			FileUtils.copyFile(getRootFile(), app.getRootFile());
		if (getIllustrationFile().exists())
			FileUtils.copyFile(getIllustrationFile(), app.getIllustrationFile());
		return app;
	}
}
