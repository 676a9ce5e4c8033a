package fr.pelnenia.impact.core.utils.io;

import fr.pelnenia.impact.util.FullDiskException;
import fr.m2m.capture.review.platform.EProductType;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Knows one kind of library item (application, inspection, equipment file...): which files are
 * items, how they are named and listed, and how they are copied.
 */
public interface IBrowseFileController {

	/** Where an item is sorted among its siblings. */
	enum EnumPositionExpected {
		FIRST,
		INDEX,
		LAST,
		UNKNOWN
	}

	/** Items and folders of directory, folders first, by name; null when it cannot be listed. */
	List<File> getFileList(File directory);

	/** Whether file is an item of this kind. */
	boolean isValid(File file);

	/** Whether file is opened as a folder in a browser rather than picked. */
	boolean isBrowsable(File file);

	String getName(File file);

	String getNameWithoutDecoration(File file);

	String getIconName(File file);

	String getDefaultExtension();

	boolean isCorrupt(File file);

	boolean isIncompatibleVersion(File file);

	boolean isIncompatiblePlatform(EProductType productType, File file);

	boolean isLicenseAvailable(ILicenseTools licenseTools, File file);

	/** Copies the item file into dstDirectory (same name); fails when it already exists there. */
	File copy(File file, File dstDirectory) throws IOException;

	/** Copies the item file into dstDirectory, replacing an existing one when override is set. */
	File copy(File file, File dstDirectory, boolean override) throws IOException;

	/** Throws FullDiskException when dstDirectory has less usable space than file needs. */
	void checkFullDisk(File file, File dstDirectory) throws FullDiskException;
}
