/*
 * Recognises applications as folders ending in .capture_app, or the older .gekko_app, whose model
 * is application.xml inside. Loading them needs the product licence, and
 * getApplicationImpactDataFiles collects them through a whole folder tree.
 */
package fr.pelnenia.impact.core.utils.io;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Applications of the application library: folders "name.capture_app" holding the model file.
 */
public class ApplicationImpactDataFileController extends AImpactDataFileController {

	public static final String EXTENSION = ".capture_app";
	private static final List<String> OLD_EXTENSIONS = Arrays.asList(".gekko_app");
	private static final String ROOT_FILE = "application.xml";

	private static ApplicationImpactDataFileController SINGLETON;

	public static ApplicationImpactDataFileController getSingleton() {
		if (SINGLETON == null) {
			SINGLETON = new ApplicationImpactDataFileController();
		}
		return SINGLETON;
	}

	protected ApplicationImpactDataFileController() {
		super(EXTENSION, OLD_EXTENSIONS);
	}

	@Override
	public IImpactDataFile getImpactDataFileFrom(File file) {
		return new ApplicationImpactDataFile(file);
	}

	@Override
	public boolean isValid(File file) {
		return super.isValid(file) && file.isDirectory();
	}

	@Override
	public File getRootFile(File rootFolder) {
		// The base isCorrupt relies on this: a valid application folder without application.xml
		// counts as corrupt.
		return new File(rootFolder, ROOT_FILE);
	}

	@Override
	public String getIconName(File file) {
		return "application_file.png";
	}

	@Override
	public boolean isLicenseAvailable(ILicenseTools licenseTools, File rootFolder) {
		return isProductLicensed(licenseTools);
	}

	/** Every application found in folder and its sub-folders. */
	public List<ApplicationImpactDataFile> getApplicationImpactDataFiles(File folder) {
		List<ApplicationImpactDataFile> result = new ArrayList<ApplicationImpactDataFile>();
		// getFileList already drops hidden and dot-named entries and sorts non-item folders first.
		// It returns null for a null folder or one that cannot be listed.
		List<File> files = getFileList(folder);
		if (files != null) {
			for (File file : files) {
				if (isValid(file)) {
					result.add(new ApplicationImpactDataFile(file));
				} else if (file.isDirectory()) {
					// Only folders that are not applications are searched further; the content of
					// an application folder is never searched.
					result.addAll(getApplicationImpactDataFiles(file));
				}
			}
		}
		return result;
	}
}
