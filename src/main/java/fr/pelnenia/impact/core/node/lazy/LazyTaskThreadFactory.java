/*
 * Builds daemon threads named from a base name followed by a counter.
 */
package fr.pelnenia.impact.core.node.lazy;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Daemon threads named "name-N" for lazy node executors.
 */
public class LazyTaskThreadFactory implements ThreadFactory {
	private final String name;
	private final AtomicInteger count = new AtomicInteger();

	public LazyTaskThreadFactory(String name) {
		this.name = name;
	}

	@Override
	public Thread newThread(Runnable r) {
		// The atomic counter is incremented before use, so even under concurrent calls the first
		// thread is "base-1", then "base-2", with no repeats.
		Thread thread = new Thread(r, name + "-" + count.incrementAndGet());
		thread.setDaemon(true);
		return thread;
	}
}
