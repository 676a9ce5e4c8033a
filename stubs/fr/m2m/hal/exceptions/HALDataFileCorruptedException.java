// Stand-in for the acquisition device library (fr.m2m.hal): a recorded data file that is damaged.
package fr.m2m.hal.exceptions;

import java.io.File;

public class HALDataFileCorruptedException extends HALException {

	private static final long serialVersionUID = 1L;

	private final File file;

	public HALDataFileCorruptedException(File file, Throwable cause) {
		super("Corrupted data file <" + file + ">", cause, ERecoveryAction.None);
		this.file = file;
	}

	public File getFile() {
		return file;
	}
}
