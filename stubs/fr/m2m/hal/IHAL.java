// Stand-in for the acquisition device library (fr.m2m.hal): the device: platform, firmware, acquisition engine and recorded data files.
package fr.m2m.hal;

import fr.m2m.hal.access.IFrameAccess;
import fr.m2m.hal.fw.EnumFirmwareCategory;
import fr.m2m.hal.fw.properties.IHALFirmwareProperties;
import fr.m2m.hal.fw.tools.tfm.IFwTFMTools;
import fr.m2m.hal.platform.EnumMuxUS;
import fr.m2m.hal.platform.EnumPlatform;
import fr.m2m.hal.platform.IPlatformConnection;
import fr.m2m.hal.platform.IPlatformProperties;
import fr.m2m.hal.settings.data.implementations.base.CoderSimu;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsData;
import fr.m2m.hal.settings.data.interfaces.partial.IPartialSettingsGeneratorData;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Set;

public interface IHAL {

	/** A data file to merge, with the frames to keep. */
	interface IMergeInput {
		File getFile();

		Set<Integer> getFrameList();
	}

	/** Outcome of a merge: where the frames of each source landed. */
	interface IMergeResult {
		boolean isMergeOk();

		int getFirstFrameId(File source);

		int getLastFrameId(File source);
	}

	/** Tools of one firmware. */
	interface IFirmwareTools {
		IFwTFMTools asFwTFMTools();
	}

	/** Tools of the platform handed to the settings generators. */
	interface IPlatformTools {
		EnumPlatform getPlatform();

		EnumMuxUS getMuxUS();
	}

	/** Front-panel and system services of the device computer. */
	interface IHCMSystem {
		/** The drive roots of the device computer (its File.listRoots). */
		File[] listRoots();

		boolean isRemovableDrive(String path);

		boolean isNetAvailable();

		void startNetDetection(Runnable onNetUp, Runnable onNetDown);

		void stopNetDetection();

		boolean startEvents();

		boolean isTouchScreenEnabled();

		void setTouchScreenEnable(boolean enable);

		void toggleApp();

		/** Charge of the device's batteries in percent, 255 when it has no battery. */
		int getBatteryLevel();

		/** Whether the device is on mains power. */
		boolean isOnACPower();

		/** Writes the image src scaled to fit width x height into dst. */
		void resizeImage(String src, String dst, int width, int height, boolean keepRatio);
	}

	/** Acquisition performance counters. */
	interface IPerformanceMonitoring {
		void start();

		void stop();

		void reset();

		void exportToSdtExchangeFile();

		void exportMissedDataRateToSdtExchangeFile(Double missedDataRate);

		void exportToCSV(File file);
	}

	void initialize(File halRoot, File configRoot, File dataRoot, EnumPlatform platform, EnumMuxUS muxUS);

	void terminate();

	EnumPlatform getPlatform();

	EnumMuxUS getMuxUS();

	String getPlatformSN();

	IPlatformProperties getPlatformProperties();

	IPlatformTools getPlatformTools();

	IPlatformConnection getPlatformConnection();

	IHCMSystem getHCMSystem();

	IPerformanceMonitoring getPerformanceMonitoring();

	long getStorageFreeSpace();

	long getStorageTotalSpace();

	boolean isFirmwareAvailable(EnumFirmwareCategory category);

	EnumFirmwareCategory getFirmwareCategory();

	IHALFirmwareProperties getFirmwareProperties();

	IHALFirmwareProperties getFirmwareProperties(EnumFirmwareCategory category);

	IFirmwareTools getFirmwareTools(EnumFirmwareCategory category);

	void powerOnFirmware();

	void powerOffFirmware();

	void unselectFirmware();

	/** Sends the complete settings; the firmware of their kind is selected. */
	void configure(IFullSettingsData settings);

	void configurePartial(IPartialSettingsGeneratorData settings);

	/**
	 * What an acquisition with these settings gives: frame size, shots, PRF limits, trigger durations; the mechanical
	 * speed limit for a scan of scanStep mm between two triggers (0: not a mechanical scan).
	 */
	IAcquisitionInformation getAcquisitionInformation(IFullSettingsData settings, double scanStep);

	void configurePartial(List<? extends IPartialSettingsGeneratorData> settings);

	/** Writes the settings in use to that folder. */
	void exportCurrentSettings(String folder);

	void setCoderSimu(CoderSimu coderSimu);

	IAcquisitionEngine getAcquisitionEngine();

	void startHardwareMonitoring(File folder, int periodMs);

	void stopHardwareMonitoring();

	boolean isHardwareMonitoringRunning();

	/** @param platformProperties what the program knows of the recording platform (amplitude scales) */
	IFrameAccess openDataFile(EnumPlatform platform, File dataFile, Object platformProperties) throws IOException, InterruptedException;

	IMergeResult mergeDataFiles(EnumPlatform platform, File destination, Iterable<IMergeInput> sources, Object platformProperties);
}
