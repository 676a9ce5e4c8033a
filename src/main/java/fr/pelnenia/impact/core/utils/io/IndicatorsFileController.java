/*
 * Recognises readings files for the library browser through one lazily created controller. Only
 * regular .xml files are accepted, and each is wrapped as an IndicatorsFile.
 */
package fr.pelnenia.impact.core.utils.io;

import java.io.File;
import java.util.Arrays;

/**
 * Readings (indicators) library: one XML file per set of readings.
 */
public class IndicatorsFileController extends AImpactDataFileController {

	private static final String EXTENSION = ".xml";

	private static IndicatorsFileController SINGLETON;

	public static IBrowseFileController getSingleton() {
		if (SINGLETON == null) {
			SINGLETON = new IndicatorsFileController();
		}
		return SINGLETON;
	}

	private IndicatorsFileController() {
		// The empty list adds no extension beside .xml.
		super(EXTENSION, Arrays.<String>asList());
	}

	@Override
	public IImpactDataFile getImpactDataFileFrom(File file) {
		return new IndicatorsFile<IndicatorsFileController>(file);
	}

	@Override
	public boolean isValid(File file) {
		return super.isValid(file) && file.isFile();
	}

	/**
	 * Gives callers outside the class access to the private extension.
	 */
	public static String getEXTENSION() {
		return EXTENSION;
	}
}
