package fr.pelnenia.impact.core;

import fr.m2m.hal.CaptureHalApiProvider;
import fr.m2m.hal.IHAL;
import fr.m2m.hal.fw.properties.IHALFirmwareProperties;

/**
 * Limits of the acquisition hardware. The salvo count and the smallest digitization window come
 * from the firmware properties of the device when a device is there; the other limits are those of
 * the supported platforms.
 */
public final class HardwarePropertiesManager {

	private static final int COUNT_OF_SCANNER_MAX = 3;
	private static final int COUNT_OF_CSCAN_MAX = 16;
	private static final int COUNT_OF_GATE_MAX = 4;
	private static final int COUNT_OF_SALVO_MAX = 8;
	private static final int COUNT_OF_COLUMN_TCG_MAX = 16;
	private static final int COUNT_OF_SAMPLE_MIN_100MHZ = 64;
	private static final int RATIO_COMPRESSION_FACTOR = 4;
	private static final double GAIN_NUM_SUM_MAX = 40.0;
	private static final double RATIO_DELTA_TOF_TCG_MONO = 0.5;
	private static final double STORAGE_ACQUISITION_CODEUR_RESERVE = 10.0;

	private HardwarePropertiesManager() {
	}

	private static IHALFirmwareProperties firmware() {
		try {
			IHAL hal = CaptureHalApiProvider.getHAL();
			return hal == null ? null : hal.getFirmwareProperties();
		} catch (RuntimeException e) {
			// device not initialized
			return null;
		}
	}

	/** Coder inputs (scanner axes) of the device. */
	public static int getCountOfScannerMax() {
		return COUNT_OF_SCANNER_MAX;
	}

	public static int getCountOfCScanMax() {
		return COUNT_OF_CSCAN_MAX;
	}

	public static int getCountOfGateMax() {
		return COUNT_OF_GATE_MAX;
	}

	/** Salvoes the firmware in use accepts (8 without device). */
	public static int getCountOfSalvoMax() {
		IHALFirmwareProperties fw = firmware();
		return fw == null || fw.getCountOfSalvoMax() <= 0 ? COUNT_OF_SALVO_MAX : fw.getCountOfSalvoMax();
	}

	public static int getCountOfColumnTcgMax() {
		return COUNT_OF_COLUMN_TCG_MAX;
	}

	/** Minimum sample count of a digitization window at 100 MHz: the firmware's smallest window (64 without device). */
	public static int getCountOfSampleMin100MHz() {
		IHALFirmwareProperties fw = firmware();
		return fw == null || fw.getDigitWindowMinCapacity() <= 0 ? COUNT_OF_SAMPLE_MIN_100MHZ : fw.getDigitWindowMinCapacity();
	}

	/** Minimum ratio between sampling and transducer frequency kept when compressing. */
	public static int getRatioCompressionFactor() {
		return RATIO_COMPRESSION_FACTOR;
	}

	/** Maximum digital gain of the sum (dB). */
	public static double getGainNumSumMax() {
		return GAIN_NUM_SUM_MAX;
	}

	public static double getRatioDeltaTofTCGMono() {
		return RATIO_DELTA_TOF_TCG_MONO;
	}

	/** Storage kept free for the coder data, in percent of the acquisition size. */
	public static double getStorageAcquisitionCodeurReserve() {
		return STORAGE_ACQUISITION_CODEUR_RESERVE;
	}
}
