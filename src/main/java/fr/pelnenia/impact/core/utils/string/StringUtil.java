package fr.pelnenia.impact.core.utils.string;

import java.io.File;

/**
 * String helpers.
 */
public final class StringUtil {

	private StringUtil() {
	}

	/** The string without its trailing white space (null stays null). */
	public static String rtrim(String s) {
		if (s == null) return null;
		int end = s.length();
		while (end > 0 && Character.isWhitespace(s.charAt(end - 1))) end--;
		return s.substring(0, end);
	}

	/**
	 * Path of fullPath relative to the root directory (without leading separator); fullPath itself
	 * when it is not under the root.
	 */
	public static String getRelativePath(String fullPath, String rootDirectory) {
		if (fullPath == null || rootDirectory == null) return fullPath;
		String full = new File(fullPath).getAbsolutePath();
		String root = new File(rootDirectory).getAbsolutePath();
		if (full.equals(root)) return "";
		String prefix = root.endsWith(File.separator) ? root : root + File.separator;
		return full.startsWith(prefix) ? full.substring(prefix.length()) : fullPath;
	}
}
