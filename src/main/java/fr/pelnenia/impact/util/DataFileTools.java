package fr.pelnenia.impact.util;

import fr.pelnenia.impact.uimodel.ATFM;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.EnumFTPSizeMode;
import fr.pelnenia.impact.uimodel.EnumTypeOnde;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.Rafale;

import java.util.Collections;
import java.util.List;

/**
 * What the salvoes of a model record, for the recording settings (data file) screen.
 */
public final class DataFileTools {

	private DataFileTools() {
	}

	private static List<Rafale> rafales(Impact impact) {
		if (impact == null || impact.getCalibration() == null || impact.getCalibration().getRafales() == null || impact.getCalibration().getRafales().getRafale() == null)
			return Collections.emptyList();
		return impact.getCalibration().getRafales().getRafale();
	}

	public static boolean containsMono(Impact impact) {
		return rafales(impact).stream().anyMatch(ImpactTools::isMono);
	}

	public static boolean containsTFM(Impact impact) {
		return rafales(impact).stream().anyMatch(ImpactTools::isBalayageFTP);
	}

	public static boolean containsATFM(Impact impact) {
		return rafales(impact).stream().anyMatch(ImpactTools::isBalayageATFM);
	}

	/** Salvoes with longitudinal waves. */
	public static boolean containsLW(Impact impact) {
		return rafales(impact).stream().anyMatch(r -> ImpactTools.getTypeOnde(r) == EnumTypeOnde.ONDE_L);
	}

	/** Salvoes with shear (transverse) waves. */
	public static boolean containsSW(Impact impact) {
		return rafales(impact).stream().anyMatch(r -> ImpactTools.getTypeOnde(r) == EnumTypeOnde.ONDE_T);
	}

	/** A gate recording its signal (not only its peaks). */
	public static boolean containsDepthGate(Impact impact) {
		for (Rafale r : rafales(impact))
			if (r.getPortes() != null && r.getPortes().getPorte() != null)
				for (Porte p : r.getPortes().getPorte())
					if (p.getEnregistrement() == fr.pelnenia.impact.uimodel.EnumTypeEnregistrement.SIGNAL)
						return true;
		return false;
	}

	public static int countTFMSalvoes(Impact impact) {
		return (int) rafales(impact).stream().filter(ImpactTools::isBalayageFTP).count();
	}

	/** Elements fired by all the total focusing salvoes together. */
	public static int getTFMApertureSum(Impact impact) {
		int sum = 0;
		for (Rafale r : rafales(impact)) {
			Balayage b = ImpactTools.getBalayage(r);
			if (b instanceof FTP)
				sum += ((FTP) b).getAperture();
		}
		return sum;
	}

	/** A total focusing zone sized automatically (optimized), which the device computes fast. */
	public static boolean isFastTFM(Impact impact) {
		for (Rafale r : rafales(impact)) {
			Balayage b = ImpactTools.getBalayage(r);
			if (b instanceof FTP && ((FTP) b).getSizeMode() == EnumFTPSizeMode.OPTIMIZED)
				return true;
		}
		return false;
	}

	/** Signal compression applies to the salvoes that are not total focusing. */
	public static Boolean isDataCompressionVisible(Impact impact) {
		return rafales(impact).stream().anyMatch(r -> !(ImpactTools.getBalayage(r) instanceof FTP) && !(ImpactTools.getBalayage(r) instanceof ATFM));
	}

	/** Depth (mm) between two recorded samples: speed (m/s) over twice the sampling frequency (MHz), times the compression. */
	public static Double computeSpeedResolution(double speed, double samplingFrequency, int compressionFactor) {
		if (samplingFrequency <= 0)
			return null;
		return speed / 1000.0 / (2 * samplingFrequency) * Math.max(1, compressionFactor);
	}
}
