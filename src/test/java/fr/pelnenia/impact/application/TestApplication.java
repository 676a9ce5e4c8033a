package fr.pelnenia.impact.application;

import fr.m2m.hal.platform.EnumMuxUS;
import fr.m2m.hal.platform.EnumPlatform;

import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.concurrent.Callable;
import java.util.stream.Stream;

import javax.swing.SwingUtilities;

/**
 * The application the screen tests run in, started once per test JVM as the program starts it:
 * LaunchApp.start on the emulated device, with the settings and resources of GEK_APP_HOME and the
 * user folder of the test environment as the external repository (GEK_CAPTURE_REPOSITORY_EXTERNAL;
 * emptied first when it lies in the build folder or the temporary folder, never elsewhere). The
 * main window is opened (launchGUI, on the event thread) only for the tests that need it, and
 * closed when the JVM ends. Each call registers the application again in GekkoUtil, in case a test
 * replaced it. A failed start is reported again to the later callers, not tried again.
 */
public final class TestApplication {

	/**
	 * Bound of the screen tests' waits, in ms: entering a page took over 30 s on a loaded CI machine; this holds on one
	 * twice as loaded. A wait ends as soon as its condition holds.
	 */
	public static final long WAIT = 120_000;

	private static ImpactApplication application;
	private static IllegalStateException failure;
	private static IllegalStateException windowFailure;

	private TestApplication() {
	}

	/** The started application (no window yet), registered in GekkoUtil. */
	public static synchronized ImpactApplication start() {
		if (failure != null)
			throw failure;
		if (application == null) {
			String user = System.getenv("GEK_CAPTURE_REPOSITORY_EXTERNAL");
			if (user == null || System.getenv("GEK_APP_HOME") == null)
				throw failure = new IllegalStateException("the test environment must set GEK_APP_HOME and GEK_CAPTURE_REPOSITORY_EXTERNAL");
			Path folder = new File(user).getAbsoluteFile().toPath().normalize();
			if (folder.startsWith(Path.of("target").toAbsolutePath()) || folder.startsWith(Path.of(System.getProperty("java.io.tmpdir")).toAbsolutePath()))
				empty(folder);
			try {
				SwingUtilities.invokeAndWait(() -> application = LaunchApp.start(EnumPlatform.SALAMANDER_EMU, EnumMuxUS.MUX_64x128, true));
			} catch (Exception e) {
				throw failure = new IllegalStateException("start failed", cause(e));
			}
		}
		GekkoUtil.initialize(application);
		return application;
	}

	/** The started application with its main window open (screens and home page built). */
	public static synchronized ImpactApplication startWithWindow() {
		ImpactApplication app = start();
		if (windowFailure != null)
			throw windowFailure;
		if (!app.isGuiReady()) {
			try {
				SwingUtilities.invokeAndWait(app::launchGUI);
			} catch (Exception e) {
				throw windowFailure = new IllegalStateException("main window failed", cause(e));
			} finally {
				if (app.getFrame() != null)
					Runtime.getRuntime().addShutdownHook(new Thread(((Window) app.getFrame())::dispose));
			}
		}
		return app;
	}

	/** Waits until the condition holds (looked at every 50 ms), at most WAIT ms: true as soon as it holds, else whether it holds at the end. */
	public static boolean waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + WAIT;
		while (System.currentTimeMillis() < end) {
			if (condition.call())
				return true;
			Thread.sleep(50);
		}
		return condition.call();
	}

	private static Throwable cause(Exception e) {
		return e instanceof InvocationTargetException ? e.getCause() : e;
	}

	private static void empty(Path folder) {
		if (!Files.exists(folder))
			return;
		try (Stream<Path> files = Files.walk(folder)) {
			files.sorted(Comparator.reverseOrder()).filter(p -> !p.equals(folder)).forEach(p -> p.toFile().delete());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
