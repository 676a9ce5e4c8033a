package fr.pelnenia.impact.util;

/**
 * Software versions "major.minor[.patch][ bN | rcN]" as comparable numbers and as shown.
 */
public final class VersionTools {

	/** A version string that cannot be read. */
	public static class InvalidSoftwareVersion extends RuntimeException {
		private static final long serialVersionUID = 1L;

		public InvalidSoftwareVersion(String version) {
			super("Invalid software version <" + version + ">");
		}
	}

	private VersionTools() {
	}

	/**
	 * Comparable value: major, minor, patch on three digits each, then the pre-release (beta
	 * before rc before release), e.g. "4.1.2" > "4.1.2 b3".
	 */
	public static long getSoftwareVersionValue(String version) {
		if (version == null)
			throw new InvalidSoftwareVersion(null);
		String v = version.trim().toLowerCase();
		if (v.startsWith("v"))
			v = v.substring(1);
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("(\\d+)(?:\\.(\\d+))?(?:\\.(\\d+))?\\s*(?:(b|beta|rc)\\s*(\\d+))?.*").matcher(v);
		if (!m.matches())
			throw new InvalidSoftwareVersion(version);
		long major = Long.parseLong(m.group(1));
		long minor = m.group(2) == null ? 0 : Long.parseLong(m.group(2));
		long patch = m.group(3) == null ? 0 : Long.parseLong(m.group(3));
		long pre;
		if (m.group(4) == null)
			pre = 999;
		else
			pre = (m.group(4).equals("rc") ? 500 : 0) + Math.min(499, Long.parseLong(m.group(5)));
		return ((major * 1000 + minor) * 1000 + patch) * 1000 + pre;
	}

	/** Version as shown: "4.1.0" -> "4.1", "4.1.2 b3" kept. */
	public static String formatSoftwareVersion(String version) {
		if (version == null)
			return "";
		String v = version.trim();
		return v.replaceFirst("^(\\d+\\.\\d+)\\.0(?=$|\\s)", "$1");
	}
}
