// Stand-in for the acquisition device library (fr.m2m.hal): a data file whose content cannot be used.
package fr.m2m.hal.exceptions;

import java.io.File;

public class HALInvalidDataException extends HALException {

	private static final long serialVersionUID = 1L;

	public HALInvalidDataException(File file, Throwable cause) {
		super("Invalid data in <" + file + ">" + (cause == null ? "" : ": " + cause.getMessage()), cause, ERecoveryAction.None);
	}
}
