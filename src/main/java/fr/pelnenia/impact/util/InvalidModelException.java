package fr.pelnenia.impact.util;

/**
 * A model that cannot be used as it is (inconsistent with the device or the software).
 */
public class InvalidModelException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public InvalidModelException(String message) {
		super(message);
	}
}
