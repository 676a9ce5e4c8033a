/*
 * Recognises DXF drawing files for the library browser through one lazily created controller. Each
 * accepted file is wrapped as an unknown data file, so no drawing model is built for it.
 */
package fr.pelnenia.impact.core.utils.io;

import java.io.File;
import java.util.Arrays;

/**
 * CAD drawings (DXF) imported as specimen geometry.
 */
public class DXFDataFileController extends AImpactDataFileController {

	private static final String EXTENSION = ".dxf";

	private static DXFDataFileController SINGLETON;

	public static IBrowseFileController getSingleton() {
		if (SINGLETON == null) {
			SINGLETON = new DXFDataFileController();
		}
		return SINGLETON;
	}

	private DXFDataFileController() {
		// The empty list adds no extension beside .dxf.
		super(EXTENSION, Arrays.<String>asList());
	}

	@Override
	public IImpactDataFile getImpactDataFileFrom(File file) {
		return new UnknownDataFile(file);
	}

	@Override
	public boolean isValid(File file) {
		// On top of the base check, the path must be a regular file, so a folder ending in .dxf is
		// rejected.
		return super.isValid(file) && file.isFile();
	}
}
