/*
 * Runs the acquisition controller over the emulated device, which is initialized fresh before each
 * test and terminated after it. It checks that start, pause, resume and stop change state at once,
 * while the pause and resume events arrive asynchronously. It also checks that tasks pushed while
 * started run on the thread named "Acquisition scheduler", and that settings tasks run on the
 * caller's thread when the controller is stopped.
 */
package fr.pelnenia.impact.app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.m2m.hal.CaptureHalApiProvider;
import fr.m2m.hal.EAcquisitionMode;
import fr.m2m.hal.IHAL;
import fr.m2m.hal.platform.EnumMuxUS;
import fr.m2m.hal.platform.EnumPlatform;
import fr.pelnenia.impact.moteur.scheduler.GraphicTaskFactory;

import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The acquisition controller drives the emulated device through the scheduler's task queue. */
class AppControllerTest {

	@TempDir
	Path dir;

	private IHAL hal;
	private AppController controller;
	/**
	 * Events are added by the controller's listener while the test thread reads them; the
	 * copy-on-write list lets both happen without locking.
	 */
	private final List<String> events = new CopyOnWriteArrayList<>();

	@BeforeEach
	void setUp() {
		hal = CaptureHalApiProvider.getHAL();
		hal.initialize(dir.toFile(), dir.toFile(), dir.toFile(), EnumPlatform.SALAMANDER_EMU, EnumMuxUS.MUX_64x128);
		controller = new AppController(null, hal, new IAcquisitionEvents() {
			@Override
			public void acquisitionRecordingStopped() {
				events.add("stopped");
			}

			@Override
			public void acquisitionRecordingPause() {
				events.add("pause");
			}

			@Override
			public void acquisitionRecordingResume() {
				events.add("resume");
			}
		});
	}

	@AfterEach
	void tearDown() {
		// Stopping a stopped controller throws, as the second test shows.
		if (controller.isStarted())
			controller.stop();
		hal.terminate();
	}

	/**
	 * Polls every 20 ms, at most 100 times (about 2 s), and returns quietly on timeout, so it is
	 * the assertion after the wait that fails.
	 */
	private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++)
			Thread.sleep(20);
	}

	@Test
	void startPauseResumeStopGoThroughTheSchedulerToTheDevice() throws Exception {
		controller.start(EAcquisitionMode.RECORDING);
		assertTrue(controller.isStarted());
		assertEquals(EAcquisitionMode.RECORDING, controller.getCurrentMode());

		// a task pushed while started runs on the scheduler's thread, in a period
		AtomicReference<String> thread = new AtomicReference<>();
		// Blocks until the task has run, so the thread name is set by the next line.
		controller.pushTaskAndWait(new GraphicTaskFactory.GraphicTask() {
			@Override
			public void run() {
				thread.set(Thread.currentThread().getName());
			}
		});
		assertEquals("Acquisition scheduler", thread.get());

		controller.pause();
		assertTrue(controller.isPaused());
		// isPaused changes at once, but the listener's event has to be waited for.
		waitFor(() -> events.contains("pause"));
		controller.resume();
		assertFalse(controller.isPaused());
		waitFor(() -> events.contains("resume"));
		// Exactly these two events, in this order, and no stop event yet.
		assertEquals(List.of("pause", "resume"), events);

		controller.stop();
		assertFalse(controller.isStarted());
		assertNull(controller.getCurrentMode());
		// A recording that was started and then stopped leaves an acquisition file.
		assertTrue(controller.acquisitionFileExists());
	}

	@Test
	void startTwiceOrStopWhenStoppedIsRefused() {
		// Stopping before any start throws.
		assertThrows(RuntimeException.class, controller::stop);
		controller.start(EAcquisitionMode.RECORDING);
		assertThrows(RuntimeException.class, () -> controller.start(EAcquisitionMode.RECORDING));
		controller.stop();
		// start may be called again after a stop
		controller.start(EAcquisitionMode.RECORDING);
		assertTrue(controller.isStarted());
	}

	@Test
	void settingsTasksRunAtOnceWhenStoppedAndInAPeriodWhenStarted() throws Exception {
		AtomicReference<String> thread = new AtomicReference<>();
		controller.pushSettingsTask(() -> thread.set(Thread.currentThread().getName()));
		// While stopped, the task ran on the calling thread before the push returned.
		assertEquals(Thread.currentThread().getName(), thread.get());

		controller.setSchedulerPeriod(10);
		// The requested period is read back unchanged.
		assertEquals(10, controller.getPeriodeSchedulerTheorique());
		controller.start(EAcquisitionMode.RECORDING);
		thread.set(null);
		controller.pushSettingsTask(() -> thread.set(Thread.currentThread().getName()));
		waitFor(() -> thread.get() != null);
		// Once started, the task runs later on the scheduler thread.
		assertEquals("Acquisition scheduler", thread.get());
	}
}
