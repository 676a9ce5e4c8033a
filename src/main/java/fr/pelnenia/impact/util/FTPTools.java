package fr.pelnenia.impact.util;

import fr.pelnenia.impact.uimodel.ATFM;
import fr.pelnenia.impact.uimodel.EnumFTPMode;
import fr.pelnenia.impact.uimodel.EnumRebond;
import fr.pelnenia.impact.uimodel.EnumSignalForm;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.uimodel.FtpInfo;
import fr.pelnenia.impact.uimodel.Materiau;
import fr.pelnenia.impact.uimodel.Transducer;

/**
 * Rules of the total focusing (TFM/FTP and ATFM) zones: pixel steps, time of the zone's top
 * (t0), time step and time range of its depth, for the wave path of the mode (the letters of the
 * mode are the legs: L longitudinal, T transverse; the way down and the way back).
 */
public final class FTPTools {

	private FTPTools() {
	}

	/** Slowness (µs/mm) of a wave type letter in the material. */
	private static double slowness(Materiau materiau, char leg) {
		double v = leg == 'T' ? materiau.getVitesseOndeT() : materiau.getVitesseOndeL();
		return v <= 0 ? 0 : 1000.0 / v;
	}

	/** Time per mm of depth of the mode: down with its first leg, back with its last. */
	public static double timePerMm(Materiau materiau, EnumFTPMode mode) {
		String legs = mode == null ? "LL" : mode.name();
		return slowness(materiau, legs.charAt(0)) + slowness(materiau, legs.charAt(legs.length() - 1));
	}

	public static double getPixelXStep(double width, FtpInfo info) {
		return info == null || info.getCountOfPixelX() <= 1 ? width : width / (info.getCountOfPixelX() - 1);
	}

	public static double getPixelYStep(double height, FtpInfo info) {
		return info == null || info.getCountOfPixelY() <= 1 ? height : height / (info.getCountOfPixelY() - 1);
	}

	/** Columns of the zone: one image line (shot) per pixel column. */
	public static int getNbTir(FtpInfo info) {
		return info == null ? 0 : info.getCountOfPixelX();
	}

	public static double getT0(Materiau materiau, FTP ftp) {
		return ftp.getProfondeur() * timePerMm(materiau, ftp.getMode());
	}

	public static double getDt(Materiau materiau, FTP ftp) {
		return getPixelYStep(ftp.getHauteur(), ftp.getFtpInfo()) * timePerMm(materiau, ftp.getMode());
	}

	/** Time covered by the zone's height. */
	public static double getRange(Materiau materiau, FTP ftp) {
		return ftp.getHauteur() * timePerMm(materiau, ftp.getMode());
	}

	public static double getT0(Materiau materiau, ATFM atfm) {
		return atfm.getZoneInspectionDepth() * timePerMm(materiau, null);
	}

	public static double getDt(Materiau materiau, ATFM atfm) {
		return getPixelYStep(atfm.getZoneInspectionHeight(), atfm.getZoneInspectionFtpInfo()) * timePerMm(materiau, null);
	}

	public static double getProfileT0(Materiau materiau, ATFM atfm) {
		return atfm.getZoneProfileDepth() * timePerMm(materiau, null);
	}

	public static double getProfileDt(Materiau materiau, ATFM atfm) {
		return getPixelYStep(atfm.getZoneProfileHeight(), atfm.getZoneProfileFtpInfo()) * timePerMm(materiau, null);
	}

	/** Envelope filter of a pixel step: the step in wavelengths. */
	public static double computeEnvelopeFilterCoef(double step, double lambda) {
		return lambda <= 0 ? 0 : step / lambda;
	}

	/**
	 * Pixel step (mm) resolving the signal: a quarter of the wavelength of the mode's first leg at
	 * the transducer frequency for a full wave, half of it for a rectified or envelope signal.
	 */
	public static double computeStepOptimized(EnumFTPMode mode, Materiau materiau, Transducer transducer, EnumSignalForm signalForm) {
		double lambda = ImpactTools.computeLambda(mode, materiau, transducer);
		return lambda / (signalForm == EnumSignalForm.WAVE || signalForm == null ? 4 : 2);
	}

	/** Mode as shown: its legs, e.g. "TT" (with "(PWI)" for plane waves unless shortText). */
	public static String getTextMode(FTP ftp, boolean shortText) {
		String text = ftp.getMode() == null ? "" : ftp.getMode().name();
		return !shortText && ImpactTools.isPWI(ftp) ? text + " (PWI)" : text;
	}

	/** Direct modes have two legs, the others bounce on the back wall. */
	public static EnumRebond getTypeRebond(FTP ftp) {
		return ftp.getMode() == null || ftp.getMode().name().length() <= 2 ? EnumRebond.DIRECT : EnumRebond.INDIRECT;
	}
}
