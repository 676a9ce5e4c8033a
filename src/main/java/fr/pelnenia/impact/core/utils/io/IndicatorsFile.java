/*
 * Wraps a readings file with the single indicators controller; create builds the same kind of
 * wrapper for another path.
 */
package fr.pelnenia.impact.core.utils.io;

import java.io.File;

/**
 * Readings (indicators) file of the readings library.
 */
public class IndicatorsFile<C extends IBrowseFileController> extends AImpactDataFile<C> {

	@SuppressWarnings("unchecked")
	public IndicatorsFile(File file) {
		// getSingleton is typed as the interface, so an unchecked cast to C is needed.
		super(file, (C) IndicatorsFileController.getSingleton());
	}

	@Override
	protected IndicatorsFile<C> create(File rootFolder) {
		return new IndicatorsFile<C>(rootFolder);
	}
}
