/*
 * Wraps a TCG curve file with the single TCG controller; create builds the same kind of wrapper
 * for another path.
 */
package fr.pelnenia.impact.core.utils.io;

import java.io.File;

/**
 * TCG curve file of the TCG library.
 */
public class TCGDataFile extends AImpactDataFile<TCGFileController> {

	public TCGDataFile(File file) {
		super(file, (TCGFileController) TCGFileController.getSingleton());
	}

	@Override
	protected TCGDataFile create(File rootFolder) {
		return new TCGDataFile(rootFolder);
	}
}
