package fr.pelnenia.impact.core.utils.io;

import fr.pelnenia.impact.util.FullDiskException;
import fr.m2m.capture.review.platform.EProductType;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileAlreadyExistsException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.commons.io.FileUtils;

/**
 * Base of the controllers of library items recognised by their extension (current one, or an
 * older one kept for upgrade). An item is a file or a folder whose name ends with the extension.
 */
public abstract class AImpactDataFileController implements IBrowseFileController {

	/** Space kept free on the destination disk on top of the item size. */
	private static final long DISK_MARGIN = 1024L * 1024L;

	private final String extension;
	private final List<String> oldExtensions;

	protected AImpactDataFileController(String extension, List<String> oldExtensions) {
		this.extension = extension;
		this.oldExtensions = oldExtensions == null ? Collections.<String>emptyList() : oldExtensions;
	}

	/** The item of this kind rooted at file. */
	public abstract IImpactDataFile getImpactDataFileFrom(File file);

	@Override
	public String getDefaultExtension() {
		return extension;
	}

	/** The extension (current or old) that ends the name of file, null when none. */
	protected String getMatchingExtension(File file) {
		if (file == null) {
			return null;
		}
		String name = file.getName().toLowerCase();
		if (name.endsWith(extension.toLowerCase()) && name.length() > extension.length()) {
			return extension;
		}
		for (String old : oldExtensions) {
			if (name.endsWith(old.toLowerCase()) && name.length() > old.length()) {
				return old;
			}
		}
		return null;
	}

	@Override
	public boolean isValid(File file) {
		return file != null && file.exists() && getMatchingExtension(file) != null;
	}

	@Override
	public boolean isBrowsable(File file) {
		return file.isDirectory() && !isValid(file);
	}

	@Override
	public List<File> getFileList(File directory) {
		if (directory == null) {
			return null;
		}
		File[] files = directory.listFiles(f -> !f.isHidden() && !f.getName().startsWith(".") && (f.isDirectory() || isValid(f)));
		if (files == null) {
			return null;
		}
		List<File> list = new ArrayList<File>(Arrays.asList(files));
		// Folders that are not items come first, then everything by name
		list.sort((f1, f2) -> {
			boolean d1 = isBrowsable(f1), d2 = isBrowsable(f2);
			if (d1 != d2) {
				return d1 ? -1 : 1;
			}
			return f1.getName().compareToIgnoreCase(f2.getName());
		});
		return list;
	}

	@Override
	public String getNameWithoutDecoration(File file) {
		String name = file.getName();
		String ext = getMatchingExtension(file);
		return ext == null ? name : name.substring(0, name.length() - ext.length());
	}

	@Override
	public String getName(File file) {
		return getName(file, null);
	}

	/** The name shown for file with the given options (plain name unless a controller decorates it). */
	public String getName(File file, IFormatOptions options) {
		return getNameWithoutDecoration(file);
	}

	@Override
	public String getIconName(File file) {
		return extension.substring(1) + ".png";
	}

	/** The file holding the model of the item (the item itself unless it is a folder). */
	public File getRootFile(File rootFolder) {
		return rootFolder;
	}

	/** Size on disk of the item (whole folder for a folder item), 0 when missing. */
	public long getFileSize(File file) {
		return file.exists() ? FileUtils.sizeOf(file) : 0L;
	}

	@Override
	public boolean isCorrupt(File file) {
		return isValid(file) && !getRootFile(file).exists();
	}

	public Date getCreationDate(File rootFolder) {
		return new Date(getRootFile(rootFolder).lastModified());
	}

	public Date getLastModificationDate(File rootFolder) {
		return new Date(getRootFile(rootFolder).lastModified());
	}

	public String getCreationSoftwareVersion(File rootFolder) {
		return null;
	}

	public String getLastModificationSoftwareVersion(File rootFolder) {
		return null;
	}

	@Override
	public boolean isIncompatibleVersion(File rootFolder) {
		return false;
	}

	public boolean isIncompatibleAnalysisVersion(File rootFolder) {
		return false;
	}

	@Override
	public boolean isIncompatiblePlatform(EProductType productType, File rootFolder) {
		return false;
	}

	@Override
	public boolean isLicenseAvailable(ILicenseTools licenseTools, File rootFolder) {
		return true;
	}

	/** Licensed product: the test of the controllers whose items need the licence. */
	protected static boolean isProductLicensed(ILicenseTools licenseTools) {
		return licenseTools != null && licenseTools.isProductLicensedNode() != null
				&& Boolean.TRUE.equals(licenseTools.isProductLicensedNode().getValue());
	}

	@Override
	public File copy(File file, File dstDirectory) throws IOException {
		return copy(file, dstDirectory, false);
	}

	@Override
	public File copy(File file, File dstDirectory, boolean override) throws IOException {
		File dst = new File(dstDirectory, file.getName());
		if (dst.exists() && !override) {
			throw new FileAlreadyExistsException(dst.getAbsolutePath());
		}
		checkFullDisk(file, dstDirectory);
		if (dst.exists()) {
			FileUtils.forceDelete(dst);
		}
		if (file.isDirectory()) {
			FileUtils.copyDirectory(file, dst);
		} else {
			FileUtils.copyFile(file, dst);
		}
		return dst;
	}

	@Override
	public void checkFullDisk(File file, File dstDirectory) throws FullDiskException {
		File existing = dstDirectory;
		while (existing != null && !existing.exists()) {
			existing = existing.getParentFile();
		}
		if (existing == null) {
			return;
		}
		long needed = ((file != null) ? getFileSize(file) : 0L) + DISK_MARGIN;
		if (existing.getUsableSpace() < needed) {
			throw new FullDiskException(new IOException("No space left on device: " + dstDirectory));
		}
	}
}
