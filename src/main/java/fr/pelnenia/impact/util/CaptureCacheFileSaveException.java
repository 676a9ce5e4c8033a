package fr.pelnenia.impact.util;

/**
 * A cache file of the analysis could not be written.
 */
public class CaptureCacheFileSaveException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public CaptureCacheFileSaveException(String message, Throwable cause) {
		super(message, cause);
	}
}
