package fr.pelnenia.impact.presenter.calibration.calibamp.avg;

import java.util.ArrayList;
import java.util.List;

/**
 * The threads computing AVG (DGS) references. Review and acquisition stop them all when they
 * take the device or the data over (stopAll waits for each to end).
 */
public class AvgThreadManager {
	private static final AvgThreadManager SINGLETON = new AvgThreadManager();

	private final List<Thread> threads = new ArrayList<>();

	private AvgThreadManager() {
	}

	public static AvgThreadManager getSingleton() {
		return SINGLETON;
	}

	/** Starts a computation in its own thread. */
	public synchronized Thread start(Runnable computation) {
		threads.removeIf(t -> !t.isAlive());
		Thread t = new Thread(computation, "AVG computation");
		t.setDaemon(true);
		threads.add(t);
		t.start();
		return t;
	}

	/** Interrupts the running computations and waits for them to end. */
	public void stopAll() {
		List<Thread> running;
		synchronized (this) {
			running = new ArrayList<>(threads);
			threads.clear();
		}
		for (Thread t : running) t.interrupt();
		for (Thread t : running) {
			try {
				t.join(2000);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
		}
	}
}
