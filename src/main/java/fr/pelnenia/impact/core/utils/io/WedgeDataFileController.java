/*
 * A wedge library controller that is built on first call and reused afterwards. It gives the base
 * controller its icon name and wraps each file it is handed in a WedgeDataFile.
 */
package fr.pelnenia.impact.core.utils.io;

import java.io.File;

/**
 * Wedge library: one XML file per item.
 */
public class WedgeDataFileController extends EquipmentDataFileController {

	private static WedgeDataFileController SINGLETON;

	public static IBrowseFileController getSingleton() {
		if (SINGLETON == null) {
			SINGLETON = new WedgeDataFileController();
		}
		return SINGLETON;
	}

	private WedgeDataFileController() {
		super("wedge_file.png");
	}

	@Override
	public IImpactDataFile getImpactDataFileFrom(File file) {
		return new WedgeDataFile(file);
	}
}
