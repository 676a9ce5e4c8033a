package fr.pelnenia.impact.swing;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

/**
 * Requests waiting for the end of a processing shown to the user: request(topic) gives a future
 * completed when the processing of that topic ends (complete(topic)), or when any processing ends
 * (complete()).
 */
public final class RequestService {

	private static final RequestService INSTANCE = new RequestService();

	private final List<Object[]> pending = new ArrayList<>();

	private RequestService() {
	}

	public static RequestService instance() {
		return INSTANCE;
	}

	/** A future completed at the end of the processing of the topic (null: of any processing). */
	public synchronized CompletableFuture<String> request(String topic) {
		CompletableFuture<String> f = new CompletableFuture<>();
		pending.add(new Object[] { topic, f });
		return f;
	}

	/** The processing ended: completes every pending request. */
	public void complete() {
		complete(null);
	}

	/** The processing of the topic ended: completes its requests (all of them when topic is null). */
	@SuppressWarnings("unchecked")
	public void complete(String topic) {
		List<Object[]> done = new ArrayList<>();
		synchronized (this) {
			for (Object[] p : pending) {
				if (topic == null || p[0] == null || topic.equals(p[0])) done.add(p);
			}
			pending.removeAll(done);
		}
		for (Object[] p : done) {
			((CompletableFuture<String>) p[1]).complete(topic);
		}
	}
}
