package fr.pelnenia.impact.application;

/**
 * Answer of the update server: the newest version offered, the name of its package and where the
 * package and its release note are downloaded.
 */
public class OtaUpdaterResponse {

	private final String version;
	private final String packageName;
	private final String packageUrl;
	private final String releaseNoteUrl;

	public OtaUpdaterResponse(String version, String packageName, String packageUrl, String releaseNoteUrl) {
		this.version = version;
		this.packageName = packageName;
		this.packageUrl = packageUrl;
		this.releaseNoteUrl = releaseNoteUrl;
	}

	/** Version offered, as the server names it (e.g. "Capture_4.2.1"). */
	public String getVersion() {
		return version;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getPackageUrl() {
		return packageUrl;
	}

	public String getReleaseNoteUrl() {
		return releaseNoteUrl;
	}
}
