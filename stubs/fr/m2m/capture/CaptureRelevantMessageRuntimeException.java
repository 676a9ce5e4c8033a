// Stand-in for the capture utilities (fr.m2m.capture): an error whose message is meant for the user.
package fr.m2m.capture;

public class CaptureRelevantMessageRuntimeException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public CaptureRelevantMessageRuntimeException(String message) {
		super(message);
	}
}
