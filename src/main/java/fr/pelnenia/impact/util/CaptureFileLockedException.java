package fr.pelnenia.impact.util;

import java.io.IOException;
import java.nio.channels.OverlappingFileLockException;

/**
 * Writing failed because another process holds the file.
 */
public class CaptureFileLockedException extends IOException {
	private static final long serialVersionUID = 1L;

	public CaptureFileLockedException(IOException cause) {
		super(cause.getMessage(), cause);
	}

	/** True when t, or one of its causes, is a locked-file error. */
	public static boolean match(Throwable t) {
		for (Throwable c = t; c != null; c = c.getCause()) {
			if (c instanceof CaptureFileLockedException || c instanceof OverlappingFileLockException)
				return true;
			String msg = c.getMessage();
			if (msg != null) {
				String m = msg.toLowerCase();
				if (m.contains("being used by another process") || m.contains("locked") || m.contains("text file busy"))
					return true;
			}
			if (c.getCause() == c)
				break;
		}
		return false;
	}
}
