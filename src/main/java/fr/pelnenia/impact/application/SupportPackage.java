package fr.pelnenia.impact.application;

import m2m.capture.application.IApplication;

import java.io.IOException;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;

import fr.pelnenia.impact.presenter.accueil.ErrLogFile;

/**
 * Sends error logs to the support storage: each log is put, under the name it is exported with, at
 * the support server named by the system property "capture.support.url" (this machine by default),
 * its metadata as query parameters. A failure (server unreachable, refused) is thrown.
 */
public class SupportPackage {

	public static final String SERVER_PROPERTY = "capture.support.url";
	private static final String DEFAULT_SERVER = "http://localhost:8089/capture/support";
	private static final Duration TIMEOUT = Duration.ofSeconds(10);

	private final IApplication application;
	private final HttpClient client = HttpClient.newBuilder().connectTimeout(TIMEOUT).build();

	public SupportPackage(IApplication application) {
		this.application = application;
	}

	public IApplication getApplication() {
		return application;
	}

	/** Sends one log with its metadata; throws when the server does not take it. */
	public void sendBlobFile(ErrLogFile errorLogFile, SupportPackageMetaData metaData) throws IOException, InterruptedException {
		StringBuilder url = new StringBuilder(System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER));
		url.append('/').append(URLEncoder.encode(metaData.getKey() + "_" + errorLogFile.getNameWithCount(), StandardCharsets.UTF_8));
		char sep = '?';
		for (Map.Entry<String, String> e : metaData.getValues().entrySet()) {
			if (e.getValue() != null) {
				url.append(sep).append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8));
				sep = '&';
			}
		}
		HttpRequest request = HttpRequest.newBuilder(URI.create(url.toString())).timeout(TIMEOUT)
				.PUT(HttpRequest.BodyPublishers.ofFile(errorLogFile.getFile().toPath())).build();
		HttpResponse<Void> response = client.send(request, HttpResponse.BodyHandlers.discarding());
		if (response.statusCode() / 100 != 2) {
			throw new IOException("Support server refused " + errorLogFile.getFile().getName() + ": HTTP " + response.statusCode());
		}
	}
}
