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
import java.util.stream.Stream;

import javax.swing.SwingUtilities;

/**
 * The application the screen tests run in, started once per test JVM as the program starts
 * (LaunchApp.start on the emulated device, settings and resources of GEK_APP_HOME, main window
 * built on the event thread by launchGUI) with the user folder of the test environment as the
 * external repository (GEK_CAPTURE_REPOSITORY_EXTERNAL; emptied first when it lies in the build
 * folder or the temporary folder, never elsewhere). Each call registers it again
 * in GekkoUtil, in case a test replaced it. The main window is closed when the JVM ends.
 */
public final class TestApplication {

	private static ImpactApplication application;
	private static IllegalStateException failure;

	private TestApplication() {
	}

	/** The started application, registered in GekkoUtil. */
	public static synchronized ImpactApplication start() {
		if (failure != null)
			throw failure; // the start is not tried again in the same JVM
		if (application == null) {
			String user = System.getenv("GEK_CAPTURE_REPOSITORY_EXTERNAL");
			if (user == null || System.getenv("GEK_APP_HOME") == null)
				throw new IllegalStateException("the test environment must set GEK_APP_HOME and GEK_CAPTURE_REPOSITORY_EXTERNAL");
			Path folder = new File(user).getAbsoluteFile().toPath().normalize();
			if (folder.startsWith(Path.of("target").toAbsolutePath()) || folder.startsWith(Path.of(System.getProperty("java.io.tmpdir")).toAbsolutePath()))
				empty(folder);
			try {
				SwingUtilities.invokeAndWait(() -> {
					application = LaunchApp.start(EnumPlatform.SALAMANDER_EMU, EnumMuxUS.MUX_64x128, true);
					application.launchGUI();
				});
			} catch (Exception e) {
				failure = new IllegalStateException("start failed", e instanceof InvocationTargetException ? e.getCause() : e);
				throw failure;
			}
			Runtime.getRuntime().addShutdownHook(new Thread(() -> ((Window) application.getFrame()).dispose()));
		}
		GekkoUtil.initialize(application);
		return application;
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
