package fr.pelnenia.impact.core.utils.io;

import java.io.IOException;

/**
 * An item could not be imported into a library; the message says why.
 */
public class ImportException extends IOException {
	private static final long serialVersionUID = 1L;

	public ImportException(String message) {
		super(message);
	}
}
