/*
 * A probe library controller that is built on first call and reused afterwards. It gives the base
 * controller its icon name and wraps each file it is handed in a TransducerDataFile.
 */
package fr.pelnenia.impact.core.utils.io;

import java.io.File;

/**
 * Probe library: one XML file per item.
 */
public class TransducerDataFileController extends EquipmentDataFileController {

	private static TransducerDataFileController SINGLETON;

	public static IBrowseFileController getSingleton() {
		if (SINGLETON == null) {
			SINGLETON = new TransducerDataFileController();
		}
		return SINGLETON;
	}

	private TransducerDataFileController() {
		super("transducer_file.png");
	}

	@Override
	public IImpactDataFile getImpactDataFileFrom(File file) {
		return new TransducerDataFile(file);
	}
}
