/*
 * Sorts files for the library browser by asking, in a fixed order, the application, inspection,
 * wizard and Acquire controllers whether they accept each file; the first that does handles its
 * name, icon, checks and copy. Files no controller accepts fall back to plain handling: their own
 * name, a generic icon, never corrupt or incompatible, licence always available, and a direct
 * copy. getFileList keeps folders and accepted files and puts browsable folders first. One shared
 * instance is reached through getSingleton.
 */
package fr.pelnenia.impact.presenter.tools.popup.browse;

import fr.pelnenia.impact.core.utils.io.AImpactDataFileController;
import fr.pelnenia.impact.core.utils.io.AcquireImpactDataFileController;
import fr.pelnenia.impact.core.utils.io.ApplicationImpactDataFileController;
import fr.pelnenia.impact.core.utils.io.IBrowseFileController;
import fr.pelnenia.impact.core.utils.io.IImpactDataFile;
import fr.pelnenia.impact.core.utils.io.ILicenseTools;
import fr.pelnenia.impact.core.utils.io.InspectionImpactDataFileController;
import fr.pelnenia.impact.core.utils.io.WizardImpactDataFileController;
import fr.pelnenia.impact.util.FullDiskException;
import fr.m2m.capture.review.platform.EProductType;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.io.FileUtils;

/**
 * Browse controller of the main libraries: each file is handled by the controller of its kind
 * (application, inspection, wizard, Acquire acquisition); folders are listed with the items, other
 * files are left out.
 */
public class BrowseFileControllerSupport implements IBrowseFileController {

	/**
	 * Created on the first call to getSingleton and reused afterwards.
	 */
	private static BrowseFileControllerSupport SINGLETON;

	public static BrowseFileControllerSupport getSingleton() {
		if (SINGLETON == null) {
			SINGLETON = new BrowseFileControllerSupport();
		}
		return SINGLETON;
	}

	private final List<AImpactDataFileController> controllers;

	private BrowseFileControllerSupport() {
		// The order matters: getController returns the first controller whose isValid accepts the
		// file, so a file several accept goes to the earliest in this list.
		controllers = Arrays.<AImpactDataFileController>asList(ApplicationImpactDataFileController.getSingleton(),
				InspectionImpactDataFileController.getSingleton(), WizardImpactDataFileController.getSingleton(),
				AcquireImpactDataFileController.getSingleton());
	}

	/** The controller that accepts file, null when none. */
	private AImpactDataFileController getController(File file) {
		for (AImpactDataFileController controller : controllers) {
			if (controller.isValid(file)) {
				return controller;
			}
		}
		return null;
	}

	/** The library item of file (application, inspection, wizard...), null when it is none. */
	public IImpactDataFile getImpactDataFileFrom(File file) {
		AImpactDataFileController controller = getController(file);
		return controller == null ? null : controller.getImpactDataFileFrom(file);
	}

	@Override
	public List<File> getFileList(File directory) {
		// Hidden and dot-named entries are left out; folders are kept whether or not they are
		// items, plain files only when a controller accepts them.
		File[] files = directory.listFiles(f -> !f.isHidden() && !f.getName().startsWith(".") && (f.isDirectory() || isValid(f)));
		// listFiles gives null when directory is not a readable folder, and that null is passed on
		// to the caller.
		if (files == null) {
			return null;
		}
		List<File> list = new ArrayList<File>(Arrays.asList(files));
		// Browsable folders come before items and files, each group ordered by name ignoring case;
		// for example plain folders "zeta" and "Alpha" and an item "beta" list as Alpha, zeta,
		// beta.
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
	public boolean isValid(File file) {
		return getController(file) != null;
	}

	@Override
	public boolean isBrowsable(File file) {
		// A folder a controller accepts is a library item opened as a whole, so it is not
		// browsable.
		return file.isDirectory() && !isValid(file);
	}

	@Override
	public String getName(File file) {
		AImpactDataFileController controller = getController(file);
		return controller != null ? controller.getName(file) : file.getName();
	}

	@Override
	public String getNameWithoutDecoration(File file) {
		AImpactDataFileController controller = getController(file);
		return controller != null ? controller.getNameWithoutDecoration(file) : file.getName();
	}

	@Override
	public String getIconName(File file) {
		AImpactDataFileController controller = getController(file);
		if (controller != null) {
			return controller.getIconName(file);
		}
		// Fallback icons for entries no controller accepts.
		return file.isDirectory() ? "folder.png" : "file.png";
	}

	@Override
	public String getDefaultExtension() {
		return "";
	}

	@Override
	public boolean isCorrupt(File file) {
		AImpactDataFileController controller = getController(file);
		return controller != null && controller.isCorrupt(file);
	}

	@Override
	public boolean isIncompatibleVersion(File file) {
		AImpactDataFileController controller = getController(file);
		return controller != null && controller.isIncompatibleVersion(file);
	}

	@Override
	public boolean isIncompatiblePlatform(EProductType productType, File file) {
		AImpactDataFileController controller = getController(file);
		return controller != null && controller.isIncompatiblePlatform(productType, file);
	}

	@Override
	public boolean isLicenseAvailable(ILicenseTools licenseTools, File file) {
		AImpactDataFileController controller = getController(file);
		// With no controller there is nothing to license, so the file counts as available.
		return controller == null || controller.isLicenseAvailable(licenseTools, file);
	}

	@Override
	public File copy(File file, File dstDirectory) throws IOException {
		return copy(file, dstDirectory, false);
	}

	@Override
	public File copy(File file, File dstDirectory, boolean override) throws IOException {
		// Items are copied by their own controller, which receives the override flag.
		AImpactDataFileController controller = getController(file);
		if (controller != null) {
			return controller.copy(file, dstDirectory, override);
		}
		File dst = new File(dstDirectory, file.getName());
		// Without override an existing destination is refused with FileAlreadyExistsException
		// instead of being overwritten.
		if (dst.exists() && !override) {
			throw new java.nio.file.FileAlreadyExistsException(dst.getAbsolutePath());
		}
		// The disk check runs before any byte is copied, so a full disk fails without leaving a
		// partial copy from this method.
		checkFullDisk(file, dstDirectory);
		if (file.isDirectory()) {
			FileUtils.copyDirectory(file, dst);
		} else {
			FileUtils.copyFile(file, dst);
		}
		return dst;
	}

	@Override
	public void checkFullDisk(File file, File dstDirectory) throws FullDiskException {
		// Every kind of file uses the application controller's disk check.
		ApplicationImpactDataFileController.getSingleton().checkFullDisk(file, dstDirectory);
	}
}
