package fr.pelnenia.impact.core.utils.io;

import fr.m2m.capture.review.platform.EProductType;

import java.io.File;
import java.io.IOException;

/**
 * A file or folder of a library (application, inspection, wizard, equipment...) as the home screen
 * shows it: its name, state and the controller that knows its kind.
 */
public interface IImpactDataFile {
	File getRootFolder();

	File getRootFile();

	String getAbsolutePath();

	String getName();

	String getNameWithoutDecoration();

	IBrowseFileController getBrowseFileController();

	boolean exists();

	boolean isValid();

	boolean isDebugFile();

	boolean isCorrupted();

	boolean isLicenseAvailable(ILicenseTools licenseTools);

	boolean canBeLoaded(ILicenseTools licenseTools);

	boolean isIncompatiblePlatform(EProductType productType);

	boolean isIncompatibleVersion();

	boolean isIncompatibleAnalysisVersion();

	String getCreationSoftwareVersion();

	String getLastModificationSoftwareVersion();

	/** Where the home tree places the item among its siblings. */
	IBrowseFileController.EnumPositionExpected getPositionExpected();

	/** Place of the item when getPositionExpected is INDEX. */
	int getPositionIndexExpected();

	/** Flags the item as corrupted because of file. */
	void markAsCorrupted(File file);

	/** Renames the item (its root folder keeps its extension). */
	void rename(String newName) throws IOException;

	/** Forgets what was read of the files (sizes, dates, versions) so that it is read again. */
	void invalidateFileSystemInfo();

	/** Forgets the licence state so that it is checked again. */
	void invalidateLicenseInfo();

	/** Software version that wrote the file. */
	String getFileVersion();

	/** Versions of the program able to open the file, null when unknown. */
	ICompatibleVersionInfo getCompatibleCaptureVersionInfo();
}
