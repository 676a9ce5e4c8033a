/*
 * Describes inspection folders for the library. It accepts directories with the current extension
 * or with the one in the older-extension list, and it builds the displayed name from the folder
 * name plus an optional date and size. It also resolves each fixed file of an inspection from its
 * root folder. InspectionImpactDataFile takes its paths from here through the lazily created
 * single instance, and getBinaryFiles gathers the recorded data that exists. Loading depends only
 * on the product licence.
 */
package fr.pelnenia.impact.core.utils.io;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Inspections of the inspection library: folders "name.capture_acq" holding the model, the
 * device's data file and, beside it, the information files. Names show the date and size.
 */
public class InspectionImpactDataFileController extends AImpactDataFileController {

	public static final String EXTENSION = ".capture_acq";
	/**
	 * New inspections are named with EXTENSION; this list goes to the base constructor beside it.
	 */
	private static final List<String> OLD_EXTENSIONS = Arrays.asList(".gekko_acq");

	private static final String ROOT_FILE = "inspection.xml";
	/**
	 * The data file is a name inside the folder with no extension; getBinaryFiles lists it only
	 * when it exists.
	 */
	private static final String DATA_FOLDER = "data";
	private static final String ACQ_INFO_FILE = "acquiInfo.xml";
	private static final String HARDWARE_INFO_FILE = "hardwareInfo.properties";
	private static final String PLATEFORM_INFO_FILE = "plateformInfo.properties";
	private static final String JOB_DETAIL_FILE = "jobDetails.xml";
	private static final String ANALYZE_FILE = "analyze.xml";
	private static final String ILLUSTRATION_FILE = "Illustration.png";

	private static InspectionImpactDataFileController SINGLETON;

	public static InspectionImpactDataFileController getSingleton() {
		if (SINGLETON == null) {
			SINGLETON = new InspectionImpactDataFileController();
		}
		return SINGLETON;
	}

	private InspectionImpactDataFileController() {
		super(EXTENSION, OLD_EXTENSIONS);
	}

	@Override
	public IImpactDataFile getImpactDataFileFrom(File file) {
		return new InspectionImpactDataFile(file);
	}

	@Override
	public boolean isValid(File file) {
		// Unlike the single-file libraries, an inspection must be a directory, so a regular file
		// with the extension is rejected.
		return super.isValid(file) && file.isDirectory();
	}

	@Override
	public String getName(File rootFolder, IFormatOptions formatOptions) {
		String name = getNameWithoutDecoration(rootFolder);
		// Options of another kind give the bare name, and so does null, because instanceof is
		// false for null.
		if (!(formatOptions instanceof IInspectionImpactDataFileOptions)) {
			return name;
		}
		IInspectionImpactDataFileOptions options = (IInspectionImpactDataFileOptions) formatOptions;
		List<String> infos = new ArrayList<String>();
		// The date is added before the size, so it appears first in the brackets.
		if (options.useDateInName()) {
			infos.add(options.formatDate(getCreationDate(rootFolder)));
		}
		if (options.useSizeInName()) {
			infos.add(options.formatSize(getFileSize(rootFolder)));
		}
		// With both flags set the name reads like Weld1 [date - 2.0 MB]; with neither flag set, no
		// brackets are added.
		return infos.isEmpty() ? name : name + " [" + String.join(" - ", infos) + "]";
	}

	@Override
	public String getName(File rootFolder) {
		// The one-argument form always uses the shared defaults, so the date and the size both
		// show.
		return getName(rootFolder, FormatOptionsFactory.getSingleton().getDefaultInspectionImpactDataFileOptions());
	}

	@Override
	public String getIconName(File file) {
		return "inspection_file.png";
	}

	@Override
	public boolean isLicenseAvailable(ILicenseTools licenseTools, File rootFolder) {
		// The folder is not read: every inspection takes the product-licence state.
		return isProductLicensed(licenseTools);
	}

	@Override
	public File getRootFile(File rootFolder) {
		return new File(rootFolder, ROOT_FILE);
	}

	/** The device's file of the recorded acquisition data. */
	public File getDataFile(File rootFolder) {
		return new File(rootFolder, DATA_FOLDER);
	}

	public File getAcqInfoFile(File rootFolder) {
		return new File(rootFolder, ACQ_INFO_FILE);
	}

	public File getHardwareInfoFile(File rootFolder) {
		return new File(rootFolder, HARDWARE_INFO_FILE);
	}

	public File getPlateformInfoFile(File rootFolder) {
		return new File(rootFolder, PLATEFORM_INFO_FILE);
	}

	public File getJobDetailFile(File rootFolder) {
		return new File(rootFolder, JOB_DETAIL_FILE);
	}

	/** Model of the analysis made in review (cursors, layouts...). */
	public File getAnalyzeFile(File rootFolder) {
		return new File(rootFolder, ANALYZE_FILE);
	}

	public File getIllustrationFile(File rootFolder) {
		return new File(rootFolder, ILLUSTRATION_FILE);
	}

	/** The recorded data of the inspection: its data file and the binary files of its root. */
	public Iterable<File> getBinaryFiles(File rootFolder) {
		List<File> result = new ArrayList<File>();
		File dataFile = getDataFile(rootFolder);
		if (dataFile.exists()) {
			result.add(dataFile);
		}
		// Only regular files directly in the root folder whose names start with binaryFile_ are
		// taken; subfolders are not searched.
		File[] bins = rootFolder.listFiles(f -> f.isFile() && f.getName().startsWith("binaryFile_"));
		// listFiles returns null when the folder cannot be listed; the result then holds at most
		// the data file.
		if (bins != null) {
			result.addAll(Arrays.asList(bins));
		}
		return result;
	}
}
