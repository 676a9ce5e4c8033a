// Stand-in for the acquisition device library (fr.m2m.hal): several damaged data files reported at once.
package fr.m2m.hal.exceptions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Bundles corrupted-file exceptions into one, keeping a copy of the list; the first becomes the
 * cause.
 */
public class HALDataFileMultipleCorruptedException extends HALException {

	private static final long serialVersionUID = 1L;

	private final List<HALDataFileCorruptedException> causes;

	private HALDataFileMultipleCorruptedException(List<HALDataFileCorruptedException> causes) {
		super("Corrupted data files " + files(causes), causes.isEmpty() ? null : causes.get(0), ERecoveryAction.None);
		this.causes = new ArrayList<>(causes);
	}

	private static List<File> files(List<HALDataFileCorruptedException> causes) {
		List<File> files = new ArrayList<>();
		for (HALDataFileCorruptedException e : causes) {
			files.add(e.getFile());
		}
		return files;
	}

	public List<File> getFiles() {
		return files(causes);
	}

	/** @return one exception holding them all */
	public static HALDataFileMultipleCorruptedException aggregate(List<HALDataFileCorruptedException> exceptions) {
		return new HALDataFileMultipleCorruptedException(exceptions);
	}
}
