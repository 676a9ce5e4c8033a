package fr.pelnenia.impact.application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.pelnenia.impact.core.AppPropertiesManager;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZFile;
import org.bushe.swing.event.EventBus;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The partial error report the crash handler writes (O2): this session's folder in the error-report
 * directory holds a copy of cfg, the report properties and the image-provider log; deleting it
 * removes the folder. After a session that ended well (result.exec 0) the post-exit program builds
 * no report; after one that ended in an error it archives one (O1). Quit and report of the quit menu
 * (B8) writes the partial report and ends the program.
 */
class ErrorReportTest {

	@TempDir
	Path user;

	/** The child JVM's main: the program from its start, then Quit and report of the quit menu. */
	public static void main(String[] args) throws Exception {
		LaunchApp.main(new String[0]);
		SwingUtilities.invokeAndWait(() -> EventBus.publish("Home_Quit", null));
		SwingUtilities.invokeAndWait(() -> EventBus.publish("Home_Quit_Shutdown_And_Report", null));
		Thread.sleep(60000);
		System.exit(9);
	}

	@Test
	void quitAndReportWritesTheReportAndEndsTheProgram() throws Exception {
		ErrorReport.deletePartialErrorReport();
		ChildJvm.Result r = ChildJvm.run(ErrorReportTest.class, user, false);
		File partial = new File(AppPropertiesManager._getErrorReportDirectory(), "ErrorReport_partial" + System.getenv("CAP_SESSION_ID"));
		try {
			assertEquals(0, r.status, "shut down: " + r.output);
			assertTrue(new File(partial, "cfg/errorReport.properties").isFile(), r.output);
		} finally {
			ErrorReport.deletePartialErrorReport();
		}
	}

	@Test
	void partialReportCopiesTheSessionFilesAndIsDeleted() {
		TestApplication.start();
		File partial = new File(AppPropertiesManager._getErrorReportDirectory(), "ErrorReport_partial" + System.getenv("CAP_SESSION_ID"));
		ErrorReport.createPartialErrorReport();
		try {
			assertTrue(new File(partial, "cfg").isDirectory(), "cfg copied");
			assertTrue(new File(partial, "cfg/errorReport.properties").isFile(), "report properties written");
			assertTrue(new File(partial, "log/imageProviderManager.log").isFile(), "image provider log written");
		} finally {
			ErrorReport.deletePartialErrorReport();
		}
		assertFalse(partial.exists());
	}

	@Test
	void noReportAfterASessionThatEndedWell() throws Exception {
		File result = new File(System.getenv("GEK_LOG_HOME"), "result.exec");
		result.getParentFile().mkdirs();
		Files.writeString(result.toPath(), "0");
		File reports = new File(AppPropertiesManager._getErrorReportDirectory());
		ErrorReport.deletePartialErrorReport(); // none left over by an earlier crash in this JVM
		String[] before = reports.list();
		try {
			ErrorReport.main(new String[0]);
		} finally {
			result.delete();
		}
		assertFalse(new File(reports, "ErrorReport_partial" + System.getenv("CAP_SESSION_ID")).exists());
		assertEquals(before == null ? 0 : before.length, reports.list() == null ? 0 : reports.list().length);
	}

	/**
	 * After a run that ended in an error (result.exec 1, its stack trace in the run's logs), the post-exit
	 * program, run as the start script runs it, archives the run's logs and cfg (through the archiver on
	 * the PATH) under the stack trace's id and names the archive in resultErrorReport.log; a partial report
	 * left by the crash handler is archived with them, then removed.
	 */
	@Test
	void archiveAndResultLogAfterARunThatEndedInAnError(@TempDir Path user) throws Exception {
		Path log = Files.createDirectories(user.resolve("log"));
		Files.writeString(log.resolve("result.exec"), "1");
		Files.writeString(log.resolve("stackTrace.log"), "java.lang.IllegalStateException: boom");
		Map<String, Long> entries = runErrorReport(user, String.format("[0x%08X]_ErrorReport_", ErrorReport.checksumBufferedInputStream("java.lang.IllegalStateException: boom")));
		assertEquals(37L, entries.get("log/stackTrace.log"), entries.toString());
		assertTrue(entries.containsKey("cfg/errorReport.properties") && entries.containsKey("cfg/application.properties"), entries.toString());

		TestApplication.start();
		ErrorReport.createPartialErrorReport();
		entries = runErrorReport(user, "[0x");
		assertTrue(entries.containsKey("log/imageProviderManager.log") && entries.containsKey("logs/log/stackTrace.log"), entries.toString());
		assertFalse(new File(AppPropertiesManager._getErrorReportDirectory(), "ErrorReport_partial" + System.getenv("CAP_SESSION_ID")).exists());
	}

	/** Runs ErrorReport in a new JVM and gives the entries (name, size) of the archive it names, then deletes it. */
	private static Map<String, Long> runErrorReport(Path user, String namePrefix) throws Exception {
		assertEquals(0, ChildJvm.run(ErrorReport.class, user).status);
		String named = Files.readString(user.resolve("log/resultErrorReport.log"));
		assertTrue(named.startsWith("errorReports/" + namePrefix) && named.endsWith(".capture_errlog"), named);
		File archive = new File(AppPropertiesManager._getErrorReportDirectory(), named.substring("errorReports/".length()));
		Map<String, Long> entries = new HashMap<>();
		try (SevenZFile z = SevenZFile.builder().setFile(archive).get()) {
			for (SevenZArchiveEntry e = z.getNextEntry(); e != null; e = z.getNextEntry())
				entries.put(e.getName(), e.getSize());
		} finally {
			archive.delete();
		}
		return entries;
	}
}
