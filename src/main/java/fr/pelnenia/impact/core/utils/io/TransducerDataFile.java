/*
 * Probe library item tied to the shared TransducerDataFileController; create builds a new item of
 * the same kind for another root.
 */
package fr.pelnenia.impact.core.utils.io;

import java.io.File;

/**
 * Probe (transducer) file of the probe library.
 */
public class TransducerDataFile extends EquipmentDataFile<TransducerDataFileController> {

	public TransducerDataFile(File file) {
		super(file, (TransducerDataFileController) TransducerDataFileController.getSingleton());
	}

	@Override
	protected TransducerDataFile create(File rootFolder) {
		return new TransducerDataFile(rootFolder);
	}
}
