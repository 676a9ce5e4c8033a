// Stand-in for the acquisition device library (fr.m2m.hal): a data file that cannot be reached.
package fr.m2m.hal.exceptions;

import java.io.File;

public class HALFileAccessException extends HALException {

	private static final long serialVersionUID = 1L;

	public HALFileAccessException(File file) {
		super("Cannot access file <" + file + ">", null, ERecoveryAction.None);
	}
}
