package fr.pelnenia.impact.scanServices;

/** Tools shared by the scan services. */
public final class ScanServiceUtils {

	private ScanServiceUtils() {
	}

	/**
	 * Puts a view shown full screen back in its layout. No scan service of this program shows a
	 * view full screen, so there is nothing to restore.
	 */
	public static void stopFullScreen() {
	}
}
