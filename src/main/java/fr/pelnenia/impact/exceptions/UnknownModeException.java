package fr.pelnenia.impact.exceptions;

/**
 * A mode (model mode, palette mode...) the code does not handle.
 */
public class UnknownModeException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public UnknownModeException() {
		super("Unknown mode");
	}
}
