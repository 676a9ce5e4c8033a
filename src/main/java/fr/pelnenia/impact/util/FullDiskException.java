package fr.pelnenia.impact.util;

import java.io.IOException;

/**
 * Writing failed because the disk is full.
 */
public class FullDiskException extends IOException {
	private static final long serialVersionUID = 1L;

	public FullDiskException(IOException cause) {
		super(cause.getMessage(), cause);
	}

	/** True when t, or one of its causes, is a full-disk error (no space left on the device). */
	public static boolean match(Throwable t) {
		for (Throwable c = t; c != null; c = c.getCause()) {
			if (c instanceof FullDiskException)
				return true;
			String msg = c.getMessage();
			if (msg != null) {
				String m = msg.toLowerCase();
				if (m.contains("no space left") || m.contains("not enough space") || m.contains("disk full") || m.contains("espace insuffisant"))
					return true;
			}
			if (c.getCause() == c)
				break;
		}
		return false;
	}
}
