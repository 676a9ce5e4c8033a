/*
 * Answers, for a salvo, whether its scan carries a sensitivity map and whether that map holds
 * data, and gives the map's pixel counts.
 */
package fr.pelnenia.impact.util;

import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.uimodel.FtpInfo;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.SensitivityMap;

/**
 * Sensitivity maps (SEE) of total focusing salvoes.
 */
public final class SEETools {

	private SEETools() {
	}

	private static SensitivityMap map(Rafale rafale) {
		Balayage b = ImpactTools.getBalayage(rafale);
		// instanceof is false for null, so a missing scan or one that is not FTP gives no map.
		return b instanceof FTP ? ((FTP) b).getSensitivityMap() : null;
	}

	/** The salvo asks for a sensitivity map. */
	public static boolean hasSEE(Rafale rafale) {
		return map(rafale) != null;
	}

	/** The salvo's sensitivity map has been computed. */
	public static boolean hasSEEData(Rafale rafale) {
		SensitivityMap m = map(rafale);
		return m != null && m.getSeeData() != null;
	}

	public static int getCountX(SensitivityMap map) {
		FtpInfo info = map == null ? null : map.getSeeInfo();
		// A null map or info gives 0 pixels, so loops over the grid run zero times.
		return info == null ? 0 : info.getCountOfPixelX();
	}

	public static int getCountY(SensitivityMap map) {
		FtpInfo info = map == null ? null : map.getSeeInfo();
		return info == null ? 0 : info.getCountOfPixelY();
	}
}
