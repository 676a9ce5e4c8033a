package fr.pelnenia.impact.access;

import fr.pelnenia.impact.uimodel.CalibrationBalayage;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Materiau;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.Rafale;

/**
 * TFM (FTP) image of a salvo of an inspection: the image area runs over the width centred on the
 * X offset and over the height from the depth, in pixel columns and rows.
 */
public final class CaptureTFMUtil {

	private CaptureTFMUtil() {
	}

	static FTP getFtp(Impact impact, int salvoId) {
		Rafale rafale = CaptureConfigUtil.getRafale(impact, salvoId);
		if (rafale.getCalibTirs() instanceof CalibrationBalayage && ((CalibrationBalayage) rafale.getCalibTirs()).getBalayage() instanceof FTP)
			return (FTP) ((CalibrationBalayage) rafale.getCalibTirs()).getBalayage();
		return null;
	}

	public static boolean isFtp(Impact impact, int salvoId) {
		return getFtp(impact, salvoId) != null;
	}

	public static double getAreaStartDistance(Impact impact, int salvoId) {
		FTP ftp = getFtp(impact, salvoId);
		return ftp.getOffsetX() - ftp.getLargeur() / 2;
	}

	public static double getAreaEndDistance(Impact impact, int salvoId) {
		FTP ftp = getFtp(impact, salvoId);
		return ftp.getOffsetX() + ftp.getLargeur() / 2;
	}

	public static double getAreaStartDepth(Impact impact, int salvoId) {
		return getFtp(impact, salvoId).getProfondeur();
	}

	public static double getAreaEndDepth(Impact impact, int salvoId) {
		FTP ftp = getFtp(impact, salvoId);
		return ftp.getProfondeur() + ftp.getHauteur();
	}

	public static int getColumnCount(Impact impact, int salvoId) {
		return getFtp(impact, salvoId).getFtpInfo().getCountOfPixelX();
	}

	public static int getRowCount(Impact impact, int salvoId) {
		return getFtp(impact, salvoId).getFtpInfo().getCountOfPixelY();
	}

	/** @return the specimen speed (m/s) of the wave of the TFM mode's first leg (L or T) */
	public static double getSpecimenSpeed(Impact impact, int salvoId) {
		FTP ftp = getFtp(impact, salvoId);
		boolean transverse = ftp.getMode() != null && ftp.getMode().name().startsWith("T");
		return speed(impact, transverse);
	}

	static double speed(Impact impact, boolean transverse) {
		Materiau materiau = ((PieceParametrique) impact.getPrepVerif().getPiece()).getMateriau();
		return transverse ? materiau.getVitesseOndeT() : materiau.getVitesseOndeL();
	}
}
