package fr.pelnenia.impact.application;

import m2m.capture.application.IApplication;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.Properties;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

/**
 * Asks the update server for the newest version and downloads its package and release note. The
 * server is named by the system property "capture.ota.url" (this machine by default), asked for
 * the beta channel when the application is set to it; its answer is a properties text: version,
 * package, packageUrl, releaseNoteUrl. An unreachable server gives no answer (null).
 */
public class OtaUpdater {

	public static final String SERVER_PROPERTY = "capture.ota.url";
	private static final String DEFAULT_SERVER = "http://localhost:8089/capture/ota/latest";
	private static final Duration TIMEOUT = Duration.ofSeconds(5);

	private final IApplication application;
	private final HttpClient client = HttpClient.newBuilder().connectTimeout(TIMEOUT).build();

	public OtaUpdater(IApplication application) {
		this.application = application;
	}

	/** Address asked: the server setting, on the beta channel when the application is set to it. */
	private String getServerUrl() {
		String url = System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER);
		if (application != null && application.getAppProperties() != null && application.getAppProperties().isNetworkUpdateBetaChannel()) {
			url += (url.contains("?") ? "&" : "?") + "channel=beta";
		}
		return url;
	}

	/** Version number of a name offered by the server: "Capture_4.2.1" gives "4.2.1". */
	public static String getTargetVersion(String version) {
		if (version == null) {
			return null;
		}
		int i = version.lastIndexOf('_');
		return (i >= 0 ? version.substring(i + 1) : version).trim();
	}

	/** Asks the server, in the background; the answer is null when the server cannot be reached. */
	public Future<OtaUpdaterResponse> getVersion() {
		return CompletableFuture.supplyAsync(() -> {
			try {
				HttpRequest request = HttpRequest.newBuilder(URI.create(getServerUrl())).timeout(TIMEOUT).GET().build();
				HttpResponse<String> response = client.send(request, HttpResponse.BodyHandlers.ofString());
				if (response.statusCode() != 200) {
					return null;
				}
				Properties p = new Properties();
				p.load(new StringReader(response.body()));
				if (p.getProperty("version") == null) {
					return null;
				}
				return new OtaUpdaterResponse(p.getProperty("version"), p.getProperty("package"), p.getProperty("packageUrl"), p.getProperty("releaseNoteUrl"));
			} catch (IOException | IllegalArgumentException e) {
				return null;
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return null;
			}
		});
	}

	/** Name of the package file of the answer. */
	public String getTargetName(OtaUpdaterResponse response) {
		if (response.getPackageName() != null) {
			return response.getPackageName();
		}
		String url = response.getPackageUrl();
		return url == null ? response.getVersion() : url.substring(url.lastIndexOf('/') + 1);
	}

	public boolean downloadReleaseNote(File file, OtaUpdaterResponse response) {
		return download(response.getReleaseNoteUrl(), file);
	}

	public boolean downloadVersion(File file, OtaUpdaterResponse response) {
		return download(response.getPackageUrl(), file);
	}

	private boolean download(String url, File file) {
		if (url == null) {
			return false;
		}
		try {
			HttpRequest request = HttpRequest.newBuilder(URI.create(url)).GET().build();
			HttpResponse<InputStream> response = client.send(request, HttpResponse.BodyHandlers.ofInputStream());
			if (response.statusCode() != 200) {
				return false;
			}
			try (InputStream in = response.body()) {
				Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
			return true;
		} catch (IOException | IllegalArgumentException e) {
			return false;
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return false;
		}
	}
}
