package fr.privenex.onedrive;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.microsoft.onedrive.LocalDriveService;

import fr.privenex.onedrive.models.DriveItem;

import java.awt.Frame;
import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutionException;
import java.util.stream.Collectors;

import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The OneDrive client (N1-N4) on this machine: the drive service's replacement over a temporary
 * folder, the sign-in stand-in. The example signs in, reads the user and the drive, creates a
 * folder, lists it and uploads two files (one in three 320 KiB slices) that land in the service's
 * folder; the monitoring window shows a panel per task; once signed out the drive calls fail.
 */
class OneDriveTest {

	@TempDir
	Path tmp;

	@Test
	void exampleUploadsTwoFilesShownTaskByTaskThenSignsOut() throws Exception {
		LocalDriveService service = new LocalDriveService(tmp.resolve("drive"), 0);
		System.setProperty("onedrive.graph.url", service.getServiceRoot());
		try {
			byte[] scan = new byte[700_000];
			new Random(1).nextBytes(scan);
			Path a = Files.write(tmp.resolve("scan.bin"), scan);
			Path b = Files.writeString(tmp.resolve("report.txt"), "report");
			OneDrive oneDrive = OneDrive.builder().monitoringUI().build();

			List<DriveItem> items = OneDriveExample.run(oneDrive, "Reports", a.toString(), b.toString());
			assertEquals(List.of("/drive/root:/Reports/report.txt 6", "/drive/root:/Reports/scan.bin 700000"),
					items.stream().map(i -> i.path + "/" + i.name + " " + i.size).collect(Collectors.toList()));
			assertArrayEquals(scan, Files.readAllBytes(tmp.resolve("drive/Reports/scan.bin")));
			assertEquals(System.getProperty("user.name") + "@localhost", oneDrive.userAsync().get().mail);
			assertTrue(oneDrive.isConnectedAsync().get());

			List<String> tasks = new ArrayList<>();
			for (int i = 0; i < 50 && tasks.size() < 9; i++) {
				Thread.sleep(100);
				SwingUtilities.invokeAndWait(() -> {
					tasks.clear();
					for (Frame f : Frame.getFrames())
						if (f.isShowing() && "OneDrive Monitoring".equals(f.getTitle()))
							collect(f, tasks);
				});
			}
			assertEquals(List.of("User", "Childrens", "Uploaded file", "Uploaded file", "Childrens", "Create folder", "Drive", "User", "Sign In"), tasks);

			oneDrive.signOutAsync().get();
			assertFalse(oneDrive.isConnectedAsync().get());
			ExecutionException e = assertThrows(ExecutionException.class, () -> oneDrive.driveInfoAsync().get());
			assertTrue(e.getMessage().contains("No valid account"), e.getMessage());
		} finally {
			service.stop();
			System.clearProperty("onedrive.graph.url");
			SwingUtilities.invokeAndWait(() -> {
				for (Window w : Window.getWindows())
					w.dispose();
			});
		}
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
