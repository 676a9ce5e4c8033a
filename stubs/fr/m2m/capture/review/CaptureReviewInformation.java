// Stand-in for the recorded acquisition reader (fr.m2m.capture.review): version of the program the reader belongs to (from the
// manifest of the running build, 1.0.0 when there is none).
package fr.m2m.capture.review;

public final class CaptureReviewInformation {

	private static final CaptureReviewInformation INSTANCE = new CaptureReviewInformation();

	private final String version;

	private CaptureReviewInformation() {
		String v = CaptureReviewInformation.class.getPackage().getImplementationVersion();
		version = v == null ? "1.0.0" : v;
	}

	public static CaptureReviewInformation get() {
		return INSTANCE;
	}

	public String getCaptureSoftwareVersion() {
		return version;
	}

	public String getReleaseDate() {
		return "";
	}
}
