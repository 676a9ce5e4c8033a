/*
 * Wraps a display layout file with the single layout controller; create builds the same kind of
 * wrapper for another path.
 */
package fr.pelnenia.impact.core.utils.io;

import java.io.File;

/**
 * Display layout file of the layout library.
 */
public class LayoutDataFile<C extends IBrowseFileController> extends AImpactDataFile<C> {

	@SuppressWarnings("unchecked")
	public LayoutDataFile(File file) {
		super(file, (C) LayoutDataFileController.getSingleton());
	}

	@Override
	protected LayoutDataFile<C> create(File rootFolder) {
		return new LayoutDataFile<C>(rootFolder);
	}
}
