/*
 * Reads the height and width ratios of the sensitivity image from see.properties under the
 * program's cfg directory. Each ratio falls back to 1 when the file is absent or unreadable, the
 * key is missing, or the value is not a number.
 */
package fr.pelnenia.impact.core;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Size of the sensitivity (SEE) image relative to the inspected zone, read from
 * cfg/see.properties (HeightRatio, WidthRatio; 1 when absent).
 */
public class SEEPropertiesManager {

	/**
	 * These hold 1 until readPropertyFile has been called.
	 */
	private double heightRatio = 1;
	private double widthRatio = 1;

	public void readPropertyFile() {
		Properties p = new Properties();
		// Both I/O and runtime errors are swallowed, and any properties loaded before the failure
		// are still used.
		try {
			File f = new File(AppPropertiesManager._getImpactHomeDirPath() + "/cfg", "see.properties");
			if (f.exists())
				try (InputStream in = new FileInputStream(f)) {
					p.load(in);
				}
		} catch (IOException | RuntimeException e) {
			// defaults
		}
		heightRatio = parseRatio(p.getProperty("HeightRatio", "1"));
		widthRatio = parseRatio(p.getProperty("WidthRatio", "1"));
	}

	private static double parseRatio(String s) {
		try {
			return Double.parseDouble(s);
		} catch (NumberFormatException e) {
			return 1;
		}
	}

	public double getHeightRatio() {
		return heightRatio;
	}

	public double getWidthRatio() {
		return widthRatio;
	}
}
