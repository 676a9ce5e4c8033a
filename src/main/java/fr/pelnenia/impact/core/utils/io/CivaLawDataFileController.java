/*
 * Recognises focal law items as plain files ending in .law, or the older .txt, ignoring case, so a
 * .txt file is accepted here as well as by the CSV controller. They open as UnknownDataFile items.
 */
package fr.pelnenia.impact.core.utils.io;

import java.io.File;
import java.util.Arrays;

/**
 * Focal law files computed by CIVA.
 */
public class CivaLawDataFileController extends AImpactDataFileController {

	private static final String EXTENSION = ".law";

	private static CivaLawDataFileController SINGLETON;

	public static IBrowseFileController getSingleton() {
		if (SINGLETON == null) {
			SINGLETON = new CivaLawDataFileController();
		}
		return SINGLETON;
	}

	private CivaLawDataFileController() {
		super(EXTENSION, Arrays.asList(".txt"));
	}

	@Override
	public IImpactDataFile getImpactDataFileFrom(File file) {
		return new UnknownDataFile(file);
	}

	@Override
	public boolean isValid(File file) {
		return super.isValid(file) && file.isFile();
	}
}
