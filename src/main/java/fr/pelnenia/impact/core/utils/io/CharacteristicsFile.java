/*
 * Characteristics item bound to the shared characteristics controller, cast unchecked to C; create
 * builds the same kind of item at another path.
 */
package fr.pelnenia.impact.core.utils.io;

import java.io.File;

/**
 * Indication characteristics file of the characteristics library.
 */
public class CharacteristicsFile<C extends IBrowseFileController> extends AImpactDataFile<C> {

	@SuppressWarnings("unchecked")
	public CharacteristicsFile(File file) {
		super(file, (C) CharacteristicsDataFileController.getSingleton());
	}

	@Override
	protected CharacteristicsFile<C> create(File rootFolder) {
		return new CharacteristicsFile<C>(rootFolder);
	}
}
