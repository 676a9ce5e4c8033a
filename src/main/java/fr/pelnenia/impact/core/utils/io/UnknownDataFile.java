/*
 * Wraps a file of no recognised kind. Name and path queries read straight from the wrapped File.
 * Every status check answers false, every version query answers null, and there is no browse
 * controller. Root folder and root file are the same File, and rename always fails with an
 * IOException.
 */
package fr.pelnenia.impact.core.utils.io;

import fr.m2m.capture.review.platform.EProductType;

import java.io.File;

/**
 * A file of no known kind (e.g. an external acquisition): shown with its file name, never valid.
 */
public class UnknownDataFile implements IImpactDataFile {

	private final File file;

	public UnknownDataFile(File file) {
		this.file = file;
	}

	@Override
	public File getRootFolder() {
		return file;
	}

	@Override
	public File getRootFile() {
		return file;
	}

	@Override
	public String getAbsolutePath() {
		return file.getAbsolutePath();
	}

	@Override
	public String getName() {
		return file.getName();
	}

	@Override
	public String getNameWithoutDecoration() {
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		// The text before the last dot is kept only when that dot is not the first character:
		// "scan.dat" gives "scan", "a.b.c" gives "a.b", and ".cfg" and "notes" stay whole.
		return dot > 0 ? name.substring(0, dot) : name;
	}

	@Override
	public IBrowseFileController getBrowseFileController() {
		// Callers get null here, not a controller to ask about the file.
		return null;
	}

	@Override
	public boolean exists() {
		return file.exists();
	}

	@Override
	public boolean isValid() {
		// Never valid whatever the file holds, while exists() still reports what is on disk.
		return false;
	}

	@Override
	public boolean isDebugFile() {
		return false;
	}

	@Override
	public boolean isCorrupted() {
		return false;
	}

	@Override
	public boolean isLicenseAvailable(ILicenseTools licenseTools) {
		return false;
	}

	@Override
	public boolean canBeLoaded(ILicenseTools licenseTools) {
		return false;
	}

	@Override
	public boolean isIncompatiblePlatform(EProductType productType) {
		return false;
	}

	@Override
	public boolean isIncompatibleVersion() {
		return false;
	}

	@Override
	public boolean isIncompatibleAnalysisVersion() {
		return false;
	}

	@Override
	public String getCreationSoftwareVersion() {
		return null;
	}

	@Override
	public String getLastModificationSoftwareVersion() {
		return null;
	}

	@Override
	public String getFileVersion() {
		return null;
	}

	@Override
	public ICompatibleVersionInfo getCompatibleCaptureVersionInfo() {
		return null;
	}

	@Override
	public IBrowseFileController.EnumPositionExpected getPositionExpected() {
		// The expected position is UNKNOWN, paired with index 0 below.
		return IBrowseFileController.EnumPositionExpected.UNKNOWN;
	}

	@Override
	public int getPositionIndexExpected() {
		return 0;
	}

	@Override
	public void markAsCorrupted(File f) {
	}

	@Override
	public void rename(String newName) throws java.io.IOException {
		// Renaming is refused and the file on disk is left as it is.
		throw new java.io.IOException("Cannot rename " + file);
	}

	@Override
	public void invalidateFileSystemInfo() {
	}

	@Override
	public void invalidateLicenseInfo() {
	}
}
