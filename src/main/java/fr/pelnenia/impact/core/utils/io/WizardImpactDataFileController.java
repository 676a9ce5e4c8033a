/*
 * Shared controller of wizard library entries, which are folders. It accepts an entry only when
 * the base check passes and the file is a directory. It locates the root file as an application
 * controller does, and it finds wizards by walking a folder tree. Licensing depends only on the
 * product license.
 */
package fr.pelnenia.impact.core.utils.io;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Wizards of the wizard library: folders "name.capture_wiz" holding an application model.
 */
public class WizardImpactDataFileController extends AImpactDataFileController {

	private static final String EXTENSION = ".capture_wiz";
	private static final List<String> OLD_EXTENSIONS = Arrays.asList(".gekko_wiz");

	private static WizardImpactDataFileController SINGLETON;

	public static WizardImpactDataFileController getSingleton() {
		if (SINGLETON == null) {
			SINGLETON = new WizardImpactDataFileController();
		}
		return SINGLETON;
	}

	private WizardImpactDataFileController() {
		// The current and the old extension are both handed to the base controller.
		super(EXTENSION, OLD_EXTENSIONS);
	}

	@Override
	public IImpactDataFile getImpactDataFileFrom(File file) {
		return new WizardImpactDataFile(file);
	}

	@Override
	public boolean isValid(File file) {
		return super.isValid(file) && file.isDirectory();
	}

	@Override
	public File getRootFile(File rootFolder) {
		// The root file inside a wizard folder is located as it would be inside an application
		// folder.
		return ApplicationImpactDataFileController.getSingleton().getRootFile(rootFolder);
	}

	@Override
	public String getIconName(File file) {
		return "wizard_file.png";
	}

	@Override
	public boolean isLicenseAvailable(ILicenseTools licenseTools, File rootFolder) {
		// rootFolder is not consulted, so every wizard has the same answer.
		return isProductLicensed(licenseTools);
	}

	/** Every wizard found in folder and its sub-folders. */
	public List<WizardImpactDataFile> getWizardImpactDataFiles(File folder) {
		List<WizardImpactDataFile> result = new ArrayList<WizardImpactDataFile>();
		List<File> files = getFileList(folder);
		// A null file list yields an empty result.
		if (files != null) {
			for (File file : files) {
				// A valid wizard folder is taken whole and not searched further, and any other
				// directory is searched in turn: libs/a.capture_wiz and libs/group/b.capture_wiz
				// are both found, but nothing inside a.capture_wiz is.
				if (isValid(file)) {
					result.add(new WizardImpactDataFile(file));
				} else if (file.isDirectory()) {
					result.addAll(getWizardImpactDataFiles(file));
				}
			}
		}
		return result;
	}
}
