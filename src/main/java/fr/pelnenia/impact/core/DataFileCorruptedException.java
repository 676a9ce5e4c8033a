package fr.pelnenia.impact.core;

import java.io.IOException;

/**
 * A data file of the program (properties saved beside an inspection...) exists but cannot be
 * understood.
 */
public class DataFileCorruptedException extends IOException {
	private static final long serialVersionUID = 1L;

	public DataFileCorruptedException(String message, Throwable cause) {
		super(message, cause);
	}
}
