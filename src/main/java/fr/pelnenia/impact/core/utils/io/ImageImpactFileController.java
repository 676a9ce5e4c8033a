/*
 * Recognises picture files for the library browser through one lazily created controller. Only
 * regular files are accepted, each is wrapped as an unknown data file, and each shows the same
 * image icon.
 */
package fr.pelnenia.impact.core.utils.io;

import java.io.File;
import java.util.Arrays;

/**
 * Pictures (screenshots, logos, indication images).
 */
public class ImageImpactFileController extends AImpactDataFileController {

	private static final String EXTENSION = ".png";

	private static ImageImpactFileController SINGLETON;

	public static IBrowseFileController getSingleton() {
		if (SINGLETON == null) {
			SINGLETON = new ImageImpactFileController();
		}
		return SINGLETON;
	}

	private ImageImpactFileController() {
		// .png is the default extension; the four listed here go to the base constructor beside
		// it.
		super(EXTENSION, Arrays.asList(".jpg", ".jpeg", ".bmp", ".gif"));
	}

	@Override
	public IImpactDataFile getImpactDataFileFrom(File file) {
		return new UnknownDataFile(file);
	}

	@Override
	public boolean isValid(File file) {
		return super.isValid(file) && file.isFile();
	}

	@Override
	public String getIconName(File file) {
		// The icon is fixed and does not depend on the file's extension or content.
		return "image_file.png";
	}
}
