package fr.pelnenia.impact.moteur.scheduler;

import fr.pelnenia.impact.util.observer.IObserver;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Runs the acquisition sequence on its own thread, one period after the other: a period runs the
 * sequence, then sleeps what remains of the period. Observers get the real period, the
 * computation time and the sleep time of each period (ms, as Long).
 */
public class TaskScheduler {

	private final ISequenceAcquisition sequence;
	private volatile long periodMs;
	private volatile boolean running;
	private Thread thread;
	private final List<IObserver> periodObservers = new CopyOnWriteArrayList<>();
	private final List<IObserver> computationObservers = new CopyOnWriteArrayList<>();
	private final List<IObserver> sleepObservers = new CopyOnWriteArrayList<>();

	public TaskScheduler(ISequenceAcquisition sequence, int periodMs) {
		this.sequence = sequence;
		this.periodMs = periodMs;
	}

	public synchronized void start() {
		if (running)
			return;
		running = true;
		thread = new Thread(this::loop, "Acquisition scheduler");
		thread.setDaemon(true);
		thread.start();
	}

	/** Stops the loop and waits for the period in progress to end. */
	public void stop() {
		Thread t;
		synchronized (this) {
			running = false;
			t = thread;
			thread = null;
		}
		if (t != null && t != Thread.currentThread()) {
			t.interrupt();
			try {
				t.join(5000);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	public boolean isRunning() {
		return running;
	}

	/** True when called from the scheduler's own thread. */
	public boolean isSchedulerThread() {
		return Thread.currentThread() == thread;
	}

	public long getSchedulerPeriod() {
		return periodMs;
	}

	public void setSchedulerPeriod(long periodMs) {
		if (periodMs <= 0)
			throw new IllegalArgumentException("period " + periodMs);
		this.periodMs = periodMs;
	}

	public void addPeriodeReelleSchedulerObserver(IObserver observer) {
		periodObservers.add(observer);
	}

	public void addSchedulerComputationTimeObserver(IObserver observer) {
		computationObservers.add(observer);
	}

	public void addSchedulerSleepTimeObserver(IObserver observer) {
		sleepObservers.add(observer);
	}

	private static void publish(List<IObserver> observers, long value) {
		for (IObserver o : observers)
			o.update(value);
	}

	private void loop() {
		long last = System.currentTimeMillis();
		while (running) {
			long begin = System.currentTimeMillis();
			publish(periodObservers, begin - last);
			last = begin;
			try {
				sequence.executePeriod();
			} catch (RuntimeException e) {
				fr.pelnenia.impact.core.LogSettings.printLn("Acquisition period failed: ", e);
			}
			long computation = System.currentTimeMillis() - begin;
			publish(computationObservers, computation);
			long sleep = Math.max(0, periodMs - computation);
			publish(sleepObservers, sleep);
			if (sleep > 0) {
				try {
					Thread.sleep(sleep);
				} catch (InterruptedException e) {
					if (!running)
						break;
				}
			}
		}
	}
}
