/*
 * Imports acquisition folders written by the Acquire software and turns them into Impact
 * inspection data files. It works through the shared data-file controller contract. One shared
 * instance checks at construction whether the Acquire library class can be loaded; that flag feeds
 * isValid and isIncompatiblePlatform, and isValid in turn drives isCorrupt and
 * isIncompatibleVersion. copy is the import path: it opens the acquisition and builds an Impact
 * model, then writes the model, the platform and hardware property files, the copied acq_files
 * contents and an acquisition-info XML into a new folder laid out by
 * InspectionImpactDataFileController.
 */
package fr.pelnenia.impact.core.utils.io;

import fr.pelnenia.impact.access.HardwareInfoProperties;
import fr.pelnenia.impact.access.PlateformProperties;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.crapi.ObjectFactoryFromCRAPI;
import fr.pelnenia.impact.util.ModelImpactFileHelper;
import fr.m2m.acquire.captureapi.AcquireAcquisition;
import fr.m2m.acquire.captureapi.model.AcquiInfoBuilder;
import fr.m2m.capture.modelacqui.AcquireUtil;
import fr.m2m.capture.review.IAcquisition;
import fr.m2m.capture.review.dataAccess.IStandardPeakDataAccess;
import fr.m2m.capture.review.dataAccess.IStandardSignalDataAccess;
import fr.m2m.capture.review.dataAccess.ITfmFmcChannelDataAccess;
import fr.m2m.capture.review.dataAccess.ITfmImageDataAccess;
import fr.m2m.capture.review.gate.IGate;
import fr.m2m.capture.review.gate.IGateRecording;
import fr.m2m.capture.review.platform.EProductType;
import fr.m2m.capture.review.salvo.IAtfmRecording;
import fr.m2m.capture.review.salvo.ISalvo;
import fr.m2m.capture.review.salvo.ITfmRecording;
import fr.m2m.hal.exceptions.HALFileAccessException;
import fr.m2m.hal.platform.access.acquiinfoimpl.PantherAcquiInfo;
import fr.m2m.hal.platform.access.acquimodel.AcquiInfo;
import fr.m2m.resources.IResourceBundle;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.xml.bind.JAXBException;

import org.apache.commons.io.FileUtils;

/**
 * Utility to deal with Acquire Acquisition Files as Impact DataFiles
 * <p>
 *
 */
public class AcquireImpactDataFileController extends AImpactDataFileController {
	/**
	 * Localized strings for the error message built when copy cannot open an acquisition.
	 */
	private static final IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();
	/**
	 * Current extension of data file managed with this controller
	 */
	private static final String EXTENSION = ".acquire_data";
	/**
	 * Old extensions that could be managed for upgrade
	 */
	private static final List<String> OLD_EXTENSIONS = Arrays.asList(".m2k");

	private static final String ICON_FILENAME = "acquire_file.png";
	private static final String ACQ_FOLDERNAME = "acq_files";
	private static final String CONFIG_FILE = "M2kConfig.xml";
	private static final String ACQUI_INFO_FILE = "acquiInfo.xml";

	/**
	 * Created lazily by getSingleton; because the constructor is private, every caller shares this
	 * one instance and its support flag.
	 */
	private static AcquireImpactDataFileController SINGLETON;

	/**
	 * Set once in the constructor. When false, isValid rejects every folder and
	 * isIncompatiblePlatform reports every platform as incompatible.
	 */
	private boolean isAcquireSupported;

	/**
	 * @return the singleton instance of this class
	 */
	public static AcquireImpactDataFileController getSingleton() {
		if (SINGLETON == null) {
			SINGLETON = new AcquireImpactDataFileController();
		}

		return SINGLETON;
	}

	private AcquireImpactDataFileController() {
		super(EXTENSION, OLD_EXTENSIONS);

		try {
			// Only whether loading succeeds matters, and the loaded class is discarded. A class
			// visible only through another class loader counts as absent here.
			ClassLoader.getSystemClassLoader().loadClass("fr.m2m.capture.modelacqui.AcquireUtil");
			isAcquireSupported = true;
		} catch(ClassNotFoundException e) {
			isAcquireSupported = false;
		}
	}

	@Override
	public IImpactDataFile getImpactDataFileFrom(File file) {
		// No format-specific wrapper is built; each file is represented as an UnknownDataFile.
		return new UnknownDataFile(file);
	}

	@Override
	public String getIconName(File file) {
		return ICON_FILENAME;
	}

	@Override
	public String getName(File rootFolder) {
		// Uses the default inspection naming options, so the result may include the creation date
		// and the size.
		return this.getName(rootFolder, FormatOptionsFactory.getSingleton().getDefaultInspectionImpactDataFileOptions());
	}

	/**
	 * Both this and getLastModificationDate read the lastModified time of the acq_files folder,
	 * not of the root folder. A missing folder raises HALFileAccessException.
	 */
	@Override
	public final Date getCreationDate(File rootFolder)  {
		File dataFile = getAcqFolder(rootFolder);
		if (!dataFile.exists()) {
			throw new HALFileAccessException(dataFile);
		}
		return new Date(dataFile.lastModified());
	}

	@Override
	public final Date getLastModificationDate(File rootFolder)  {
		File dataFile = getAcqFolder(rootFolder);
		if (!dataFile.exists()) {
			throw new HALFileAccessException(dataFile);
		}
		return new Date(dataFile.lastModified());
	}

	/**
	 * Appends optional details to the bare name. With both options on, the result looks like "name
	 * [date - size]"; with only one, "name [date]" or "name [size]"; with neither, the bare name.
	 * The options must be inspection options, or the cast throws ClassCastException.
	 */
	@Override
	public String getName(File rootFolder, IFormatOptions _options) {
		String inspectionDataFileName = getNameWithoutDecoration(rootFolder);

		IInspectionImpactDataFileOptions options = (IInspectionImpactDataFileOptions)_options;
		// Add info
		boolean useBracket = options.useDateInName() || options.useSizeInName();
		if (useBracket) {
			inspectionDataFileName += " [";
		}

		if (options.useDateInName()) {
			// Because the date goes through getCreationDate, a missing acq_files folder makes
			// naming throw when dates are requested.
			inspectionDataFileName += options.formatDate(getCreationDate(rootFolder));
		}

		if ((options.useSizeInName() && options.useDateInName()) ) {
			inspectionDataFileName += " - ";
		}

		if (options.useSizeInName()) {
			inspectionDataFileName += options.formatSize(getFileSize(rootFolder));
		}

		if (useBracket) {
			inspectionDataFileName += "]";
		}

		return inspectionDataFileName;
	}

	/**
	 * Get Acq folder from rootFolder
	 * @param rootFolder root folder of the data file
	 * @return the Acq folder with the actual file
	 */
	public static File getAcqFolder(File rootFolder) {
		return new File(rootFolder, ACQ_FOLDERNAME);
	}

	/**
	 * Get Configuration file from rootFolder
	 * @param rootFolder root folder of the data file
	 * @return the Configuration file of the Acquisition
	 */
	public static File getConfigFile(File rootFolder) {
		return new File(rootFolder, CONFIG_FILE);
	}


	/**
	 * Converts rather than copies. The destination is named after the source's undecorated name
	 * plus the inspection data-file extension, not this controller's extension. Returns the new
	 * folder, or null after deleting it when no Impact model can be built.
	 */
	@Override
	public File copy(File file, File dstDirectory, boolean override) throws IOException {
		// Create destination file
		File fileDst = new File(dstDirectory, getNameWithoutDecoration(file) + InspectionImpactDataFileController.getSingleton().getDefaultExtension());

		if (override
				&& fileDst.exists()
				) {
			// Remove it previously
			FileUtils.deleteDirectory(fileDst);
		}

		// Files.createDirectory throws FileAlreadyExistsException if the target exists, so with
		// override false an existing destination stops the import here.
		Files.createDirectory(fileDst.toPath());
		AcquireAcquisition captureAcquisition = new AcquireAcquisition(file);
		// The message combines the library version with the version read from the file, or
		// "Unknow" when that cannot be read. The acquisition is closed before ImportException is
		// thrown because the finally block below does not yet cover this point.
		if(!captureAcquisition.isFileOpenSuccessfull()) {
			String mess = resourceBundle.getString(LocalizedResources.General.PopUp.ImportExport.LBL_ACQUIRE_VERSION);
			String mess2 = resourceBundle.getString(LocalizedResources.General.PopUp.ImportExport.LBL_ACQUIRE_VERSION_2);
			String acquireVersion = AcquireAcquisition.readAcquireSoftwareVersion(file);
			String errorMess = mess + AcquireAcquisition.getCurrentLibVersion() + mess2 + (acquireVersion==null ? "Unknow" : acquireVersion);
			captureAcquisition.close();
			throw new ImportException(errorMess);
		}
		try {

		Impact impact = ObjectFactoryFromCRAPI.createImpact(captureAcquisition);
		if (impact == null) {
			FileUtils.deleteDirectory(fileDst);
			return null;
		}
		// Save impact
		File captureRootFile = InspectionImpactDataFileController.getSingleton().getRootFile(fileDst);
		// The model is saved at the root file location that the inspection controller defines
		// inside the new folder.
		ModelImpactFileHelper.getSingleton().save(impact, Impact.class, captureRootFile);
		// Create properties
		createPlatformProperties(captureAcquisition, fileDst);
		createHardwareInfoProperties(captureAcquisition, fileDst);
		// Copy data files
		File captureDataFile = InspectionImpactDataFileController.getSingleton().getDataFile(fileDst);
		// The data folder is created first, then copyDir fills it with the contents of the source
		// acq_files folder.
		Files.createDirectory(captureDataFile.toPath());
		File acquireAcqFolder = getAcqFolder(file);
		ImpactIOUtils.copyDir(acquireAcqFolder, captureDataFile);
		AcquiInfo acquiInfo = AcquiInfoBuilder.buildAcquiInfo(captureAcquisition.getAcquireModel());

		try {
			// Serialization failure is rethrown unchecked because copy declares only IOException.
			PantherAcquiInfo.save(acquiInfo, captureDataFile.getAbsolutePath() + "/" + ACQUI_INFO_FILE);
		} catch (JAXBException e) {
			throw new RuntimeException(e);
		}
		// Return new File
		return fileDst;
		} finally {
			// Closes the acquisition on every path after a successful open, including the
			// null-model return and any exception.
			captureAcquisition.close();
		}
	} // End copy


	/**
	 * Records the hardware product type and serial number, tagged with "Acquire" as the importing
	 * software, into the platform info file of the new folder.
	 */
	private void createPlatformProperties(IAcquisition captureAcquisition, File fileDst) throws IOException {
		// Create properties
		PlateformProperties plateformProperties = new PlateformProperties();
		plateformProperties.setProductType(captureAcquisition.getHardware().getProductType());
		plateformProperties.setSN(captureAcquisition.getHardware().getSerialNumber());
		plateformProperties.setSWImportName("Acquire");

		File capturePlateformFile = InspectionImpactDataFileController.getSingleton().getPlateformInfoFile(fileDst);
		plateformProperties.save(capturePlateformFile);
	}

	@Override
	public boolean isLicenseAvailable(ILicenseTools licenseTools, File rootFolder) {
		// No license check applies to this format.
		return true;
	}

	@Override
	public boolean isValid(File rootFolder) {
		// Both the library flag and the base-class check must pass.
		return isAcquireSupported && super.isValid(rootFolder);
	}

	@Override
	public boolean isIncompatiblePlatform(EProductType captureProduct, File rootFolder) {
		// Incompatible only when the Acquire library is absent. The product type and folder are
		// not consulted.
		return !isAcquireSupported;
	}

	@Override
	public String getLastModificationSoftwareVersion(File rootFolder) {
		return null;
	}

	@Override
	public String getCreationSoftwareVersion(File rootFolder) {
		String version = AcquireAcquisition.readSoftwareVersion(rootFolder);
		return version;
	}

	@Override
	public boolean isCorrupt(File rootFolder) {
		// Only a valid folder can be corrupt: it is corrupt if the base check says so or its
		// acq_files folder is missing.
		return isValid(rootFolder) && (super.isCorrupt(rootFolder) || !getAcqFolder(rootFolder).exists());
	}

	/**
	 * Returns true for invalid folders, unreadable versions, versions newer than the loaded
	 * library, and versions below 1.0.0. For example, with a library at 2.3.0, a file at 2.4.0 or
	 * 0.9.0 is incompatible, while one at 2.3.0 is accepted.
	 */
	@Override
	public boolean isIncompatibleVersion(File rootFolder) {
		if(!isValid(rootFolder)) {
			return true;
		}
		String fileSoftwareVersion = AcquireAcquisition.readAcquireSoftwareVersion(rootFolder);
		if(fileSoftwareVersion == null) {
			return true;
		}

		// Compare file version with the Acquire lib version
		String libVersion =  AcquireAcquisition.getCurrentLibVersion();
		int val = AcquireUtil.compareVersions(fileSoftwareVersion, libVersion);
		if(val > 0) {
			// Version is newer than the lib
			return true;
		}
		int m2k = AcquireUtil.compareVersions(fileSoftwareVersion, "1.0.0");
		if(m2k < 0) {
			// Version is below 1.0.0
			return true;
		}
		return false;
	}

	public boolean isIncompatibleAnalysisVersion(File rootFolder) {
		return false;
	}

	/**
	 * Creates Hardware Info property file for Acquire import
	 * @param captureAcquisition
	 * @param fileDst
	 * @throws IOException
	 */
	private void createHardwareInfoProperties(IAcquisition captureAcquisition, File fileDst) throws IOException {
		HardwareInfoProperties hardwareProperties  = new HardwareInfoProperties();

		for (ISalvo salvo : captureAcquisition.getSalvos()){
			switch(salvo.type()) {
			case STANDARD:
				// Only the first gate of a standard salvo is read, and peak data is preferred over
				// signal data.
				IGateRecording gateRecord = ((IGate) salvo.asStandardSalvo().getGates().get(0)).getRecording();
				if(gateRecord.hasPeak()) {
					IStandardPeakDataAccess peakAccess = gateRecord.createPeakDataAccess();
					float max = peakAccess.getMaxSignalValue();
					float ref = peakAccess.getRefSignalValue();
					float min = peakAccess.getMinSignalValue();
					// Rescales into the signed 16-bit range: max becomes 32767, ref becomes 32767
					// * ref / max, and min becomes -32768 if nonzero, else 0. With ref 50 and max
					// 100, coeff is 0.5 and refBin is round(16383.5) = 16384.
					float coeff = ref/max;
					float refBin = Math.round(32767*coeff);
					float maxBin = Math.round(32767);
					float minBin = 0;

					if(min != 0) {
						minBin = Math.round(-32768);
					}

					hardwareProperties.setPASumAmplitudeRefValue(refBin);
					hardwareProperties.setPASumAmplitudeMaxValue(maxBin);
					hardwareProperties.setPASumAmplitudeMinValue(minBin);

					hardwareProperties.setConvAmplitudeRefValue(refBin);
					hardwareProperties.setConvAmplitudeMaxValue(maxBin);
					hardwareProperties.setConvAmplitudeMinValue(minBin);

				} else if(gateRecord.hasSignal()) {
					// Signal values are read through channel 1 and scaled exactly as the peak
					// values above.
					IStandardSignalDataAccess signalAccess = gateRecord.createSignalDataAccess(1);
					float max = signalAccess.getMaxSignalValue();
					float ref = signalAccess.getRefSignalValue();
					float min = signalAccess.getMinSignalValue();
					float coeff = ref/max;
					float refBin = Math.round(32767*coeff);
					float maxBin = Math.round(32767);
					float minBin = 0;

					if(min != 0) {
						minBin = Math.round(-32768);
					}

					hardwareProperties.setPASumAmplitudeRefValue(refBin);
					hardwareProperties.setPASumAmplitudeMaxValue(maxBin);
					hardwareProperties.setPASumAmplitudeMinValue(minBin);

					hardwareProperties.setConvAmplitudeRefValue(refBin);
					hardwareProperties.setConvAmplitudeMaxValue(maxBin);
					hardwareProperties.setConvAmplitudeMinValue(minBin);
				}
				break;

			case TFM:
				// Image values are stored unscaled, while FMC channel values are rescaled as in
				// the standard case and go to the element amplitude properties instead.
				ITfmRecording tfmRecord = salvo.asTfmSalvo().getRecording();
				if(tfmRecord.hasImage()) {
					ITfmImageDataAccess tfmAccess = tfmRecord.createImageDataAccess();
					float max = tfmAccess.getMaxImageValue();
					float ref = tfmAccess.getRefImageValue();
					float min = tfmAccess.getMinImageValue();

					hardwareProperties.setTFMAmplitudeRefValue(ref);
					hardwareProperties.setTFMAmplitudeMaxValue(max);
					hardwareProperties.setTFMAmplitudeMinValue(min);
				} else if(tfmRecord.hasFmc()) {
					ITfmFmcChannelDataAccess signalAccess = tfmRecord.createFmcChannelDataAccess();
					float max = signalAccess.getMaxSignalValue();
					float ref = signalAccess.getRefSignalValue();
					float min = signalAccess.getMinSignalValue();

					float coeff = ref/max;
					float refBin = Math.round(32767*coeff);
					float maxBin = Math.round(32767);
					float minBin = 0;

					if(min != 0) {
						minBin = Math.round(-32768);
					}

					hardwareProperties.setPAElemAmplitudeRefValue(refBin);
					hardwareProperties.setPAElemAmplitudeMaxValue(maxBin);
					hardwareProperties.setPAElemAmplitudeMinValue(minBin);
				}
				break;
			case ATFM:
				// Only the specimen image is used; its raw values share the TFM amplitude
				// properties with TFM salvos.
				IAtfmRecording atfmRecord = salvo.asAtfmSalvo().getRecording();

				if(atfmRecord.hasSpecimenImage()) {
					ITfmImageDataAccess tfmAccess = atfmRecord.createSpecimenImageDataAccess();
					float max = tfmAccess.getMaxImageValue();
					float ref = tfmAccess.getRefImageValue();
					float min = tfmAccess.getMinImageValue();

					hardwareProperties.setTFMAmplitudeRefValue(ref);
					hardwareProperties.setTFMAmplitudeMaxValue(max);
					hardwareProperties.setTFMAmplitudeMinValue(min);

				}
				break;

			// Other salvo types contribute nothing to the properties.
			default:
				break;
			}
		}
		File hwPropertiesFile = InspectionImpactDataFileController.getSingleton().getHardwareInfoFile(fileDst);
		hardwareProperties.save(hwPropertiesFile);
	} // End createHardwareInfoProperties

} // End AcquireImpactDataFileController
