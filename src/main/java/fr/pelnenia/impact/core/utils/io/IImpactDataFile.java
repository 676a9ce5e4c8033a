package fr.pelnenia.impact.core.utils.io;

import fr.m2m.capture.review.platform.EProductType;

import java.io.File;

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

	/** Software version that wrote the file. */
	String getFileVersion();

	/** Versions of the program able to open the file, null when unknown. */
	ICompatibleVersionInfo getCompatibleCaptureVersionInfo();
}
