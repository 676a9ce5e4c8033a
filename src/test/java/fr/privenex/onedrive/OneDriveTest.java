package fr.privenex.onedrive;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.microsoft.onedrive.LocalDriveService;

import fr.pelnenia.impact.application.ChildJvm;
import fr.privenex.onedrive.models.DriveItem;

import java.awt.Frame;
import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javafx.scene.web.WebView;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The OneDrive client (N1-N3) on this machine: the drive service's replacement over a temporary
 * folder, which also serves the sign-out page, and the sign-in stand-in. The example signs in,
 * reads the user and the drive, creates a folder, lists it, uploads two files (one in three 320 KiB
 * slices), renames one, moves the other into a sub-folder, lists the folder and signs out: the
 * service's folder holds the result, the monitoring window shows a panel per task, and the drive
 * calls then fail; a missing file is refused and the example ends.
 */
class OneDriveTest {

	@TempDir
	static Path tmp;

	/** One service a JVM: the program's log manager lets the HTTP server's logger be made once only. */
	private static LocalDriveService service;

	@BeforeAll
	static void startService() throws Exception {
		// the sign-in windows of each test are closed after it: JavaFX stays up for the next one
		Platform.setImplicitExit(false);
		service = new LocalDriveService(tmp.resolve("drive"), 0);
		System.setProperty("onedrive.graph.url", service.getServiceRoot());
		System.setProperty("onedrive.logout.url", service.getServiceRoot().replace("/v1.0", "/logout?"));
	}

	@AfterAll
	static void stopService() {
		service.stop();
		System.clearProperty("onedrive.graph.url");
		System.clearProperty("onedrive.logout.url");
	}

	@AfterEach
	void closeWindows() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			for (Window w : Window.getWindows())
				w.dispose();
		});
	}

	@Test
	void exampleUploadsRenamesAndMovesShownTaskByTaskThenSignsOut() throws Exception {
		byte[] scan = new byte[700_000];
		new Random(1).nextBytes(scan);
		Path a = Files.write(tmp.resolve("scan.bin"), scan);
		Path b = Files.writeString(tmp.resolve("report.txt"), "report");
		OneDrive oneDrive = OneDrive.builder().monitoringUI().build();

		List<DriveItem> items = OneDriveExample.run(oneDrive, "Reports", a.toString(), b.toString());
		assertEquals(List.of("/drive/root:/Reports/Archive 6", "/drive/root:/Reports/Archive/report.txt 6", "/drive/root:/Reports/renamed-scan.bin 700000"),
				items.stream().map(i -> i.path + "/" + i.name + " " + i.size).collect(Collectors.toList()));
		assertArrayEquals(scan, Files.readAllBytes(tmp.resolve("drive/Reports/renamed-scan.bin")));
		assertEquals("report", Files.readString(tmp.resolve("drive/Reports/Archive/report.txt")));
		assertFalse(Files.exists(tmp.resolve("drive/Reports/scan.bin")) || Files.exists(tmp.resolve("drive/Reports/report.txt")));

		List<String> tasks = new ArrayList<>();
		for (int i = 0; i < 50 && tasks.size() < 11; i++) {
			Thread.sleep(100);
			SwingUtilities.invokeAndWait(() -> {
				tasks.clear();
				for (Frame f : Frame.getFrames())
					if (f.isShowing() && "OneDrive Monitoring".equals(f.getTitle()))
						collect(f, tasks);
			});
		}
		assertEquals(List.of("Sign out", "Childrens", "Move file", "Rename file", "Uploaded file", "Uploaded file", "Childrens", "Create folder", "Drive", "User", "Sign In"), tasks);

		assertFalse(oneDrive.isConnectedAsync().get());
		ExecutionException e = assertThrows(ExecutionException.class, () -> oneDrive.driveInfoAsync().get());
		assertTrue(e.getMessage().contains("No valid account"), e.getMessage());
	}

	@Test
	void signOutShowsTheSignOutPage() throws Exception {
		OneDrive oneDrive = OneDrive.builder().build();
		oneDrive.signInAsync(IOneDriveAuthentification.MethodAuthentification.Interactive).get();
		// as a user does, sign-out waits for the sign-in window to close: it is hidden after the sign-in ends
		for (int i = 0; i < 300 && shownWindow(); i++)
			Thread.sleep(100);
		oneDrive.signOutAsync().get();

		String page = "";
		for (int i = 0; i < 300 && !page.contains("signed out"); i++) {
			Thread.sleep(100);
			page = shownPage();
		}
		assertEquals("OneDrive" + System.getProperty("user.name") + "@localhost signed out.", page);
	}

	@Test
	void exampleRefusesAMissingFileAndEnds() throws Exception {
		ChildJvm.Result r = ChildJvm.run(OneDriveExample.class, tmp, false, "Reports", tmp.resolve("missing.bin").toString());
		assertEquals(1, r.status, r.output);
		assertTrue(r.output.contains("Example stopped: No file " + tmp.resolve("missing.bin") + ": nothing sent"), r.output);
		assertFalse(r.output.contains("Signed in"), r.output);
	}

	private static boolean shownWindow() throws Exception {
		boolean[] shown = { false };
		SwingUtilities.invokeAndWait(() -> {
			for (Frame f : Frame.getFrames())
				shown[0] |= f.isShowing() && "One Drive".equals(f.getTitle());
		});
		return shown[0];
	}

	/** Text of the page the showing "One Drive" window shows ("" while none). */
	private static String shownPage() throws Exception {
		List<JFXPanel> panels = new ArrayList<>();
		SwingUtilities.invokeAndWait(() -> {
			for (Frame f : Frame.getFrames())
				if (f.isShowing() && "One Drive".equals(f.getTitle()))
					panels.add((JFXPanel) ((JFrame) f).getContentPane().getComponent(0));
		});
		if (panels.isEmpty())
			return "";
		CompletableFuture<String> text = new CompletableFuture<>();
		Platform.runLater(() -> {
			WebView view = panels.get(0).getScene() == null ? null : (WebView) panels.get(0).getScene().getRoot().lookup(".web-view");
			text.complete(view == null || view.getEngine().getDocument() == null ? "" : view.getEngine().getDocument().getDocumentElement().getTextContent());
		});
		return text.get(10, TimeUnit.SECONDS);
	}

	/** Titles of the task panels, newest first. */
	private static void collect(java.awt.Container c, List<String> titles) {
		if (c instanceof OneDriveMonitoring.OneDriveTaskUI)
			titles.add(((TitledBorder) ((OneDriveMonitoring.OneDriveTaskUI) c).getBorder()).getTitle());
		for (java.awt.Component k : c.getComponents())
			if (k instanceof java.awt.Container)
				collect((java.awt.Container) k, titles);
	}
}
