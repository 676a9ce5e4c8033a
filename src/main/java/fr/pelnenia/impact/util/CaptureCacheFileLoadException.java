package fr.pelnenia.impact.util;

/**
 * A cache file of the analysis could not be read.
 */
public class CaptureCacheFileLoadException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public CaptureCacheFileLoadException(String message, Throwable cause) {
		super(message, cause);
	}
}
