package fr.pelnenia.impact.core.utils.io;

import fr.m2m.capture.review.platform.EProductType;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;

/**
 * A library item stored as a root folder (or file) handled by its controller C. A corrupted item
 * carries a flag file in its root folder (beside it for a single file) until clearCorruptedFlag removes it.
 */
public abstract class AImpactDataFile<C extends IBrowseFileController> implements IImpactDataFile {

	/**
	 * Changes of flag files done together: the actions registered run at commit; closing without
	 * commit drops them.
	 */
	public static class WriteTransaction implements AutoCloseable {
		private final List<Runnable> actions = new ArrayList<>();

		void add(Runnable action) {
			actions.add(action);
		}

		public void commit() {
			for (Runnable a : actions)
				a.run();
			actions.clear();
		}

		@Override
		public void close() {
			actions.clear();
		}
	}

	private static final String CORRUPTED_FLAG = ".corrupted";
	private static final String SCREENSHOT_REPORT_FOLDER = "screenshots";

	private File rootFolder;
	private final C controller;

	protected AImpactDataFile(File rootFolder, C controller) {
		this.rootFolder = rootFolder;
		this.controller = controller;
	}

	/** The controller, as the base of every data file controller. */
	protected final AImpactDataFileController base() {
		return (AImpactDataFileController) controller;
	}

	/** A copy of this kind of item rooted at rootFolder. */
	protected abstract AImpactDataFile<C> create(File rootFolder);

	@Override
	public C getBrowseFileController() {
		return controller;
	}

	@Override
	public File getRootFolder() {
		return rootFolder;
	}

	/** The file holding the model of the item, as its controller places it (the item itself for single files). */
	@Override
	public File getRootFile() {
		return base().getRootFile(rootFolder);
	}

	@Override
	public String getAbsolutePath() {
		return rootFolder.getAbsolutePath();
	}

	@Override
	public String getName() {
		return base().getName(rootFolder);
	}

	@Override
	public String getNameWithoutDecoration() {
		return base().getNameWithoutDecoration(rootFolder);
	}

	@Override
	public boolean exists() {
		return rootFolder.exists();
	}

	public long lastModified() {
		return rootFolder.lastModified();
	}

	@Override
	public boolean isValid() {
		return Boolean.TRUE.equals(base().isValid(rootFolder));
	}

	/** Items whose name starts with "debug" are shown only in debug mode. */
	@Override
	public boolean isDebugFile() {
		return rootFolder.getName().toLowerCase().startsWith("debug");
	}

	@Override
	public boolean isCorrupted() {
		return flagFile(rootFolder).exists() || base().isCorrupt(rootFolder);
	}

	@Override
	public boolean isLicenseAvailable(ILicenseTools licenseTools) {
		return base().isLicenseAvailable(licenseTools, rootFolder);
	}

	/** Valid, not corrupted, of a compatible version, and allowed by the licence. */
	@Override
	public boolean canBeLoaded(ILicenseTools licenseTools) {
		return isValid() && !isCorrupted() && !isIncompatibleVersion() && isLicenseAvailable(licenseTools);
	}

	@Override
	public boolean isIncompatiblePlatform(EProductType productType) {
		return base().isIncompatiblePlatform(productType, rootFolder);
	}

	@Override
	public boolean isIncompatibleVersion() {
		return base().isIncompatibleVersion(rootFolder);
	}

	@Override
	public boolean isIncompatibleAnalysisVersion() {
		return false;
	}

	@Override
	public String getCreationSoftwareVersion() {
		return base().getCreationSoftwareVersion(rootFolder);
	}

	@Override
	public String getLastModificationSoftwareVersion() {
		return base().getLastModificationSoftwareVersion(rootFolder);
	}

	@Override
	public String getFileVersion() {
		String v = getLastModificationSoftwareVersion();
		return v != null ? v : getCreationSoftwareVersion();
	}

	@Override
	public ICompatibleVersionInfo getCompatibleCaptureVersionInfo() {
		return null;
	}

	/** The corrupted flag of the item rooted at rootFolder: inside a folder, beside a single file. */
	private static File flagFile(File rootFolder) {
		return rootFolder.isDirectory() ? new File(rootFolder, CORRUPTED_FLAG)
				: new File(rootFolder.getParentFile(), rootFolder.getName() + CORRUPTED_FLAG);
	}

	/** Flags the item as corrupted because of file (each file is listed in the flag). */
	@Override
	public void markAsCorrupted(File file) {
		try {
			Files.write(flagFile(rootFolder).toPath(), (file + System.lineSeparator()).getBytes(),
					java.nio.file.StandardOpenOption.CREATE, java.nio.file.StandardOpenOption.APPEND);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/** Removes the corrupted flag of the item rooted at rootFolder. */
	public static void clearCorruptedFlag(File rootFolder) {
		flagFile(rootFolder).delete();
	}

	/** Removes the corrupted flag of the item rooted at rootFolder when transaction commits. */
	public static void clearCorruptedFlag(File rootFolder, WriteTransaction transaction) {
		transaction.add(() -> clearCorruptedFlag(rootFolder));
	}

	/** Files that made the item corrupted, as flagged (empty when not flagged). */
	public List<java.nio.file.Path> getCorruptedPaths() {
		File flag = flagFile(rootFolder);
		List<java.nio.file.Path> result = new ArrayList<>();
		if (flag.exists()) {
			try {
				for (String line : Files.readAllLines(flag.toPath()))
					if (!line.isBlank())
						result.add(new File(line.trim()).toPath());
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}
		return result;
	}

	@Override
	public IBrowseFileController.EnumPositionExpected getPositionExpected() {
		return IBrowseFileController.EnumPositionExpected.UNKNOWN;
	}

	@Override
	public int getPositionIndexExpected() {
		return 0;
	}

	/** Renames the root folder (or file) to newName plus its extension. */
	@Override
	public void rename(String newName) throws IOException {
		String name = rootFolder.getName();
		int dot = name.lastIndexOf('.');
		File dst = new File(rootFolder.getParentFile(), newName + (dot > 0 ? name.substring(dot) : ""));
		if (dst.exists())
			throw new java.nio.file.FileAlreadyExistsException(dst.getPath());
		Files.move(rootFolder.toPath(), dst.toPath());
		rootFolder = dst;
	}

	/** Nothing is cached: each getter reads the file system. */
	@Override
	public void invalidateFileSystemInfo() {
	}

	/** The licence is checked on each call. */
	@Override
	public void invalidateLicenseInfo() {
	}

	/** Bytes of the item (its folder with everything in it). */
	public long getSize() {
		return rootFolder.isDirectory() ? FileUtils.sizeOfDirectory(rootFolder) : rootFolder.length();
	}

	/** Last modification of the root file, null when it does not exist. */
	public java.util.Date getLastModificationDate() {
		File f = getRootFile();
		return f != null && f.exists() ? new java.util.Date(f.lastModified()) : null;
	}

	/** Folder of the screenshots kept for the report. */
	public File getScreenshotReportFolder() {
		return new File(rootFolder, SCREENSHOT_REPORT_FOLDER);
	}

	/** True for items stored as a folder (applications, inspections, wizards), false for single files. */
	protected boolean isFolderItem() {
		return false;
	}

	/** Creates the root folder of a folder item when missing; the model itself is written by the facade. */
	public void save() throws IOException {
		if (isFolderItem() && !rootFolder.exists())
			Files.createDirectories(rootFolder.toPath());
	}

	/** Copies the item to the folder path (its new root folder) and returns the copy. */
	public AImpactDataFile<?> saveAs(String path) throws IOException {
		File dst = new File(path);
		if (rootFolder.isDirectory())
			FileUtils.copyDirectory(rootFolder, dst);
		else if (rootFolder.exists())
			FileUtils.copyFile(rootFolder, dst);
		else if (isFolderItem())
			Files.createDirectories(dst.toPath());
		return create(dst);
	}

	/** Moves the item into the folder dstFolder. */
	public void move(File dstFolder) throws IOException {
		File dst = new File(dstFolder, rootFolder.getName());
		if (rootFolder.isDirectory())
			FileUtils.moveDirectory(rootFolder, dst);
		else
			FileUtils.moveFile(rootFolder, dst);
		rootFolder = dst;
	}

	public boolean delete() {
		return FileUtils.deleteQuietly(rootFolder);
	}

	@Override
	public String toString() {
		return getAbsolutePath();
	}
}
