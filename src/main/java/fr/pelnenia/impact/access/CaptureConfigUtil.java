package fr.pelnenia.impact.access;

import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.util.ImpactTools;

/**
 * Recording settings of a salvo of an inspection: digitization window, sampling, skews.
 */
public final class CaptureConfigUtil {

	private CaptureConfigUtil() {
	}

	static Rafale getRafale(Impact impact, int salvoId) {
		return impact.getCalibration().getRafales().getRafale().get(salvoId);
	}

	public static int getSkewCount(Impact impact, int salvoId) {
		return ImpactTools.getSkewCount(getRafale(impact, salvoId));
	}

	/** @return the start of the digitization window (µs) */
	public static double getDigitDelay(Impact impact, int salvoId) {
		return getRafale(impact, salvoId).getRafaleParamAcq().getDepart();
	}

	/** @return the length of the digitization window (µs) */
	public static double getDigitDepth(Impact impact, int salvoId) {
		return getRafale(impact, salvoId).getRafaleParamAcq().getProfondeur();
	}

	/** @return the time between two samples of the reception transducer (µs) */
	public static double getSamplingPeriod(Impact impact, int salvoId) {
		Rafale rafale = getRafale(impact, salvoId);
		Transducer transducer = rafale.getTransducerReception() != null ? rafale.getTransducerReception() : rafale.getTransducerEmission();
		return transducer.getReglageHardTransducer().getSamplingPeriod() / 1000.0;
	}
}
