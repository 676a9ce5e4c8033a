/*
 * Every accessor looks the salvo's ATFM settings up again through getAtfm and keeps no state.
 * getAtfm finds the salvo by index through CaptureConfigUtil and yields null unless its shot
 * calibration is a sweep calibration that holds an ATFM sweep. Only isAtfm accepts that null; the
 * other accessors dereference it, so callers test isAtfm first.
 */
package fr.pelnenia.impact.access;

import fr.pelnenia.impact.uimodel.ATFM;
import fr.pelnenia.impact.uimodel.CalibrationBalayage;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Rafale;

/**
 * Adaptive TFM recording of a salvo: a specimen image (inspection zone) and a profile image of the
 * surface (profile zone, in the coupling water). Each zone is centred on its X offset over its width
 * and on its depth over its height.
 */
public final class CaptureAtfmUtil {

	private CaptureAtfmUtil() {
	}

	static ATFM getAtfm(Impact impact, int salvoId) {
		Rafale rafale = CaptureConfigUtil.getRafale(impact, salvoId);
		// Both instanceof tests must pass before the cast; otherwise the method falls through and
		// returns null, which isAtfm reports as false.
		if (rafale.getCalibTirs() instanceof CalibrationBalayage && ((CalibrationBalayage) rafale.getCalibTirs()).getBalayage() instanceof ATFM)
			return (ATFM) ((CalibrationBalayage) rafale.getCalibTirs()).getBalayage();
		return null;
	}

	public static boolean isAtfm(Impact impact, int salvoId) {
		return getAtfm(impact, salvoId) != null;
	}

	public static double getSpecimenAreaStartDistance(Impact impact, int salvoId) {
		ATFM atfm = getAtfm(impact, salvoId);
		// The X offset is the centre of the zone. For example, an offset of 10 and a width of 40
		// give a start of 10 - 20 = -10, and getSpecimenAreaEndDistance gives 30.
		return atfm.getZoneInspectionXOffset() - atfm.getZoneInspectionWidth() / 2;
	}

	public static double getSpecimenAreaEndDistance(Impact impact, int salvoId) {
		ATFM atfm = getAtfm(impact, salvoId);
		return atfm.getZoneInspectionXOffset() + atfm.getZoneInspectionWidth() / 2;
	}

	public static double getSpecimenAreaStartDepth(Impact impact, int salvoId) {
		ATFM atfm = getAtfm(impact, salvoId);
		// The depth here is the centre of the zone, not its top as in CaptureTFMUtil. A depth of
		// 25 and a height of 10 give a zone from 20 to 30.
		return atfm.getZoneInspectionDepth() - atfm.getZoneInspectionHeight() / 2;
	}

	public static double getSpecimenAreaEndDepth(Impact impact, int salvoId) {
		ATFM atfm = getAtfm(impact, salvoId);
		return atfm.getZoneInspectionDepth() + atfm.getZoneInspectionHeight() / 2;
	}

	public static int getSpecimenColumnCount(Impact impact, int salvoId) {
		// Image columns are the X pixel count of the zone's FTP info, and rows are the Y pixel
		// count.
		return getAtfm(impact, salvoId).getZoneInspectionFtpInfo().getCountOfPixelX();
	}

	public static int getSpecimenRowCount(Impact impact, int salvoId) {
		return getAtfm(impact, salvoId).getZoneInspectionFtpInfo().getCountOfPixelY();
	}

	public static double getProfileAreaStartDistance(Impact impact, int salvoId) {
		ATFM atfm = getAtfm(impact, salvoId);
		// The profile zone uses the same centred layout as the specimen zone, with its own offset,
		// width, depth and height.
		return atfm.getZoneProfileXOffset() - atfm.getZoneProfileWidth() / 2;
	}

	public static double getProfileAreaEndDistance(Impact impact, int salvoId) {
		ATFM atfm = getAtfm(impact, salvoId);
		return atfm.getZoneProfileXOffset() + atfm.getZoneProfileWidth() / 2;
	}

	public static double getProfileAreaStartDepth(Impact impact, int salvoId) {
		ATFM atfm = getAtfm(impact, salvoId);
		return atfm.getZoneProfileDepth() - atfm.getZoneProfileHeight() / 2;
	}

	public static double getProfileAreaEndDepth(Impact impact, int salvoId) {
		ATFM atfm = getAtfm(impact, salvoId);
		return atfm.getZoneProfileDepth() + atfm.getZoneProfileHeight() / 2;
	}

	public static int getProfileColumnCount(Impact impact, int salvoId) {
		return getAtfm(impact, salvoId).getZoneProfileFtpInfo().getCountOfPixelX();
	}

	public static int getProfileRowCount(Impact impact, int salvoId) {
		return getAtfm(impact, salvoId).getZoneProfileFtpInfo().getCountOfPixelY();
	}

	/** @return the specimen longitudinal speed (m/s) */
	public static double getSpecimenSpeed(Impact impact, int salvoId) {
		// The speed comes from the specimen material with transverse set to false, so it is the
		// longitudinal speed whatever the salvo.
		return CaptureTFMUtil.speed(impact, false);
	}

	/** @return the water height over the specimen: the depth where the specimen zone starts */
	public static double getWaterHeight(Impact impact, int salvoId) {
		// With a centre depth of 25 and a height of 10, the water height is 20.
		return getSpecimenAreaStartDepth(impact, salvoId);
	}
}
