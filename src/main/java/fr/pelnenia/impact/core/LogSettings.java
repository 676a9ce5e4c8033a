package fr.pelnenia.impact.core;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Program log: each printLn call writes one line, the concatenation of its arguments (a throwable
 * with its stack trace), to the standard output and, when the program's log manager is installed
 * (its capture logger has no parent), to the capture log.
 */
public final class LogSettings {

	private LogSettings() {
	}

	public static void printLn(Object... parts) {
		StringBuilder sb = new StringBuilder();
		for (Object part : parts) {
			if (part instanceof Throwable) {
				StringWriter sw = new StringWriter();
				((Throwable) part).printStackTrace(new PrintWriter(sw));
				sb.append(sw);
			} else {
				sb.append(part);
			}
		}
		String line = sb.toString();
		System.out.println(line);
		Logger logger = Logger.getLogger("capture");
		if (logger != null && logger.getParent() == null)
			logger.log(Level.INFO, line);
	}

	/** Byte count with thousands grouped by spaces, e.g. 1234567 -> "1 234 567". */
	public static String convertByteSizeToString(long size) {
		java.text.DecimalFormatSymbols symbols = new java.text.DecimalFormatSymbols();
		symbols.setGroupingSeparator(' ');
		return new java.text.DecimalFormat("#,##0", symbols).format(size);
	}
}
