package fr.pelnenia.impact.moteur.scheduler;

import fr.pelnenia.impact.app.IAcquisitionEvents;
import fr.pelnenia.impact.app.IFrameReaderManager;
import fr.pelnenia.impact.core.IAppProperties;
import fr.pelnenia.impact.model.data.frame.FrameReaderManager;
import fr.pelnenia.impact.moteur.vue.AcquisitionViewManager;
import fr.m2m.hal.EAcquisitionMode;
import fr.m2m.hal.IAcquisitionEngine;
import fr.m2m.hal.IHAL;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * One acquisition period: first the queued settings tasks (which push settings to the device),
 * then the queued graphic tasks, then, unless frozen, the frames of the device: while the engine
 * acquires and is not paused the frames are read and the views updated. The engine's pause,
 * resume and stop are reported to the acquisition events.
 */
public class SequenceAcquisition implements ISequenceAcquisition {

	private final AcquisitionViewManager viewManager;
	private final IHAL hal;
	private final IAcquisitionEvents acquisitionEvents;
	private final ConcurrentLinkedQueue<Runnable> settingsTasks = new ConcurrentLinkedQueue<>();
	private final ConcurrentLinkedQueue<Runnable> tasks = new ConcurrentLinkedQueue<>();
	private volatile boolean frozen;
	private volatile boolean rebuildRequested;
	private TaskScheduler waitTaskExecutor;
	private boolean wasAcquiring;
	private boolean wasPaused;
	private volatile long readFrameCount;

	/** Reads the frames of the device at each period (the views read them through it). */
	private final FrameReaderManager frameReaderManager = new FrameReaderManager();

	public SequenceAcquisition(AcquisitionViewManager viewManager, IAppProperties appProperties, IHAL hal, IAcquisitionEvents acquisitionEvents) {
		this.viewManager = viewManager;
		this.hal = hal;
		this.acquisitionEvents = acquisitionEvents;
	}

	/** Scheduler whose periods run the queued tasks; without it (or stopped) a waited task runs at once. */
	public void setWaitTaskExecutor(TaskScheduler waitTaskExecutor) {
		this.waitTaskExecutor = waitTaskExecutor;
	}

	@Override
	public void executePeriod() {
		Runnable task;
		while ((task = settingsTasks.poll()) != null)
			task.run();
		while ((task = tasks.poll()) != null)
			task.run();
		if (rebuildRequested) {
			rebuildRequested = false;
			viewManager.rebuild();
		}
		IAcquisitionEngine engine = hal.getAcquisitionEngine();
		boolean acquiring = engine.getCurrentMode() != null;
		boolean paused = acquiring && engine.isPaused();
		if (acquiring && !wasAcquiring) {
			readFrameCount = 0;
			// a recording started again (the end popup's Resume) goes on with the frames recorded before
			if (engine.getCurrentMode() != EAcquisitionMode.RECORDING)
				frameReaderManager.resetFrameGrid();
		}
		if (wasAcquiring && !acquiring && acquisitionEvents != null)
			acquisitionEvents.acquisitionRecordingStopped();
		else if (acquiring && paused != wasPaused && acquisitionEvents != null) {
			if (paused)
				acquisitionEvents.acquisitionRecordingPause();
			else
				acquisitionEvents.acquisitionRecordingResume();
		}
		wasAcquiring = acquiring;
		wasPaused = paused;
		// A paused device (live before the recording) still delivers the frames the views show.
		if (acquiring && !frozen) {
			readFrameCount++;
			frameReaderManager.readFrames(engine);
			viewManager.update();
		}
	}

	@Override
	public void pushSettingsTask(Runnable task) {
		settingsTasks.add(task);
	}

	@Override
	public void pushTask(GraphicTaskFactory.GraphicTask task) {
		tasks.add(task);
	}

	private boolean runsNow() {
		return waitTaskExecutor == null || !waitTaskExecutor.isRunning() || waitTaskExecutor.isSchedulerThread();
	}

	@Override
	public void pushTaskAndWait(GraphicTaskFactory.GraphicTask task) {
		try {
			waitFor(task, 0);
		} catch (TimeoutException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public void pushTaskAndWait(GraphicTaskFactory.DataTask task) throws TimeoutException {
		waitFor(task, task.getTimeoutMs());
	}

	/** Queues the task and waits until a period has run it (timeoutMs 0: no limit); its exception is thrown here. */
	private void waitFor(Runnable task, long timeoutMs) throws TimeoutException {
		if (runsNow()) {
			task.run();
			return;
		}
		CountDownLatch done = new CountDownLatch(1);
		RuntimeException[] failure = new RuntimeException[1];
		Runnable wrapper = () -> {
			try {
				task.run();
			} catch (RuntimeException e) {
				failure[0] = e;
			} finally {
				done.countDown();
			}
		};
		tasks.add(wrapper);
		try {
			if (timeoutMs > 0) {
				if (!done.await(timeoutMs, TimeUnit.MILLISECONDS))
					throw new TimeoutException("Task not run within " + timeoutMs + " ms");
			} else {
				while (!done.await(100, TimeUnit.MILLISECONDS)) {
					if (runsNow() && tasks.remove(wrapper))
						wrapper.run();
				}
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new IllegalStateException(e);
		}
		if (failure[0] != null)
			throw failure[0];
	}

	@Override
	public void freeze() {
		frozen = true;
	}

	@Override
	public void unfreeze() {
		frozen = false;
	}

	public boolean isFrozen() {
		return frozen;
	}

	@Override
	public void requestRebuild() {
		rebuildRequested = true;
	}

	/** Periods that read frames since the acquisition started. */
	public long getReadFrameCount() {
		return readFrameCount;
	}

	@Override
	public IFrameReaderManager getFrameReaderManager() {
		return frameReaderManager;
	}
}
