package fr.pelnenia.impact.application;

/**
 * Error after which the program reports and shuts down (the uncaught exception handler quits with
 * the type it finds in the cause chain).
 */
public class ReportAndShutdownException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public ReportAndShutdownException() {
		super("Report and shutdown");
	}

	public ReportAndShutdownException(String message) {
		super(message);
	}

	public ReportAndShutdownException(String message, Throwable cause) {
		super(message, cause);
	}
}
