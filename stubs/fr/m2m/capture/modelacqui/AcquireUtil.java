// Stand-in for the acquisition import library (fr.m2m.capture.modelacqui): version comparison.
package fr.m2m.capture.modelacqui;

public final class AcquireUtil {

	private AcquireUtil() {
	}

	/** @return negative, zero or positive as version a is older, equal or newer than b ("1.10" newer than "1.9") */
	public static int compareVersions(String a, String b) {
		String[] pa = a.trim().split("\\D+");
		String[] pb = b.trim().split("\\D+");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			long x = i < pa.length && !pa[i].isEmpty() ? Long.parseLong(pa[i]) : 0;
			long y = i < pb.length && !pb[i].isEmpty() ? Long.parseLong(pb[i]) : 0;
			if (x != y) {
				return Long.compare(x, y);
			}
		}
		return 0;
	}
}
