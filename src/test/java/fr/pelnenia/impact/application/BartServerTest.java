/*
 * Starts the application with its window once for all tests, opens its Bart server and talks to it
 * through a loopback socket, one request line and one answer line at a time. Answers are checked
 * as text, the page shown is checked through the frame, and the device's effect through the last
 * frame's signals, polled until they match or 20 s pass. One test walks the test pages and checks
 * the return home and the log. Another waits for the PA card's B-scan to paint, and the last
 * checks that a client is cut off away from the home page.
 */
package fr.pelnenia.impact.application;

import static fr.pelnenia.impact.presenter.accueil.HomeTest.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.pelnenia.impact.gui.calibration.bartserver.UiBartServer;
import fr.pelnenia.impact.gui.main.EnumNavigationMenu;
import fr.pelnenia.impact.gui.main.FrameImpact;
import fr.pelnenia.impact.imagerie.vue.view2d.ImpactView2D;
import fr.pelnenia.impact.model.data.frame.FrameReaderManager;
import fr.pelnenia.impact.presenter.calibration.bartserver.UiBartTestPAPr;
import fr.pelnenia.impact.presenter.controle.relecture.ReviewTest;
import fr.pelnenia.impact.presenter.tools.APresenterEx;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * G15: a Bart client on this machine's loopback port drives the emulated device through the Bart
 * server that Home opens (the shipped settings leave it off, so the test opens it as Home does
 * once EnableBartServer allows it).
 */
class BartServerTest {

	/**
	 * Shared by every test and started once in start().
	 */
	private static ImpactApplication app;
	private static FrameImpact frame;

	@BeforeAll
	static void start() throws Exception {
		app = TestApplication.startWithWindow();
		frame = (FrameImpact) app.getFrame();
		assertFalse(app.getBartServer().isOpen(), "off with the shipped settings");
		app.getBartServer().open();
	}

	/** A Bart client: one request per line, one answer each. */
	private static final class Client implements AutoCloseable {
		/**
		 * The socket connects while the fields are initialized, before the empty constructor body,
		 * which exists to declare the exception this can throw.
		 */
		private final Socket socket = new Socket(InetAddress.getLoopbackAddress(), app.getAppProperties().getBartServerPort());
		/**
		 * Auto-flush sends each request as soon as its line is printed.
		 */
		private final PrintWriter out = new PrintWriter(socket.getOutputStream(), true, StandardCharsets.UTF_8);
		private final BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));

		Client() throws Exception {
		}

		String ask(String request) throws Exception {
			out.println(request);
			// Returns null once the server closes the connection, which the last test relies on.
			return in.readLine();
		}

		@Override
		public void close() throws Exception {
			socket.close();
		}
	}

	private static float[] signal(int salvo, int shot) {
		// Signal of data id 32 for a salvo and shot in the last frame; the tests read null as
		// meaning no such shot.
		return ((FrameReaderManager) app.getControleAcquisition().getFrameReaderManager()).getLastFrameSignal(salvo, 32, shot);
	}

	private static void waitFor(Callable<Boolean> condition, String what) throws Exception {
		// Fails the test with the given message after 20 s.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.call()) {
			assertTrue(System.currentTimeMillis() < end, what);
			Thread.sleep(50);
		}
	}

	@Test
	void aClientShowsItsTestsWithTheFramesOfItsSettingsThenLeavesForHome() throws Exception {
		UiBartServer page = onEdt(() -> frame.getUiCalibration().getUiBartServer());
		try (Client client = new Client()) {
			assertEquals("OK", client.ask("pulseTension=120"));
			// An unknown key, a non-numeric value and an unknown page each get an ERROR answer.
			assertTrue(client.ask("nothing=1").startsWith("ERROR"));
			assertTrue(client.ask("prf=abc").startsWith("ERROR"));
			assertTrue(client.ask("show=SECTOR").startsWith("ERROR"));

			assertEquals("OK", client.ask("show=PA"));
			assertEquals(EnumNavigationMenu.CALIBRATION, onEdt(() -> frame.getUiImpact().getLayeredPane().getCurrentKey()));
			assertTrue(onEdt(() -> page.getUiBartTestPA().isShowing()));
			assertNotNull(onEdt(() -> APresenterEx.getUiPresenter(page.getUiBartTestPA(), UiBartTestPAPr.class).getViewFromId("BScan")));
			// every phased array channel of the device fires in turn, 20 µs at 100 MHz
			int channels = app.getHAL().getPlatformProperties().getCountOfPAChannelEmissionMax();
			// Shot channels − 1 exists with 20 µs × 100 MHz = 2000 samples and shot channels does
			// not, so there is one shot per channel.
			waitFor(() -> signal(0, channels - 1) != null && signal(0, channels - 1).length == 2000 && signal(0, channels) == null, "a shot per channel, 2000 samples");

			assertEquals("OK", client.ask("depth=10"));
			// A depth of 10 µs gives 10 × 100 = 1000 samples.
			waitFor(() -> signal(0, 0) != null && signal(0, 0).length == 1000, "sent again at once: 1000 samples");

			assertEquals("OK", client.ask("show=CONV"));
			assertTrue(onEdt(() -> page.getUiBartTestConv().isShowing()));
			// Salvo 1 exists, while salvo 0 has no second shot and there is no salvo 2.
			waitFor(() -> signal(1, 0) != null && signal(0, 1) == null && signal(2, 0) == null, "one salvo per conventional channel");

			assertEquals("OK", client.ask("show=PA_ONE_CHANNEL"));
			assertTrue(onEdt(() -> page.getUiBartTestPAOneChannel().isShowing()));
			waitFor(() -> signal(0, 0) != null && signal(0, 1) == null && signal(1, 0) == null, "one shot");

			assertEquals("OK", client.ask("show=EX_RY"));
			assertTrue(onEdt(() -> page.getUiBartTestEmpty().isShowing()));
		}
		// Closing the client brings the frame back to home and stops acquisition.
		waitFor(() -> onEdt(() -> frame.getUiImpact().getLayeredPane().getCurrentKey()) == EnumNavigationMenu.ACCUEIL
				&& !app.getControleAcquisition().isStarted(), "home again, device stopped");
		String log = Files.readString(new File(System.getenv("GEK_LOG_HOME"), "bart.log").toPath());
		// The log keeps both accepted and refused requests, each written after a ';'.
		assertTrue(log.contains(";show=CONV") && log.contains(";nothing=1"), log);
	}

	/** The PA card's B-scan (top view) fills from the device's frames while its A-scan moves. */
	@Test
	void thePaCardFillsItsBScanFromTheFrames() throws Exception {
		UiBartServer page = onEdt(() -> frame.getUiCalibration().getUiBartServer());
		try (Client client = new Client()) {
			assertEquals("OK", client.ask("show=PA"));
			ImpactView2D<?, ?> bScan = onEdt(() -> (ImpactView2D<?, ?>) APresenterEx.getUiPresenter(page.getUiBartTestPA(), UiBartTestPAPr.class).getViewFromId("BScan"));
			waitFor(() -> onEdt(() -> ReviewTest.painted(bScan)) > 0, "the B-scan painted");
		}
	}

	@Test
	void aClientIsRefusedAwayFromTheHomePage() throws Exception {
		onEdt(() -> {
			// Leaves the home page so that the server refuses the next client.
			frame.getUiImpact().showProcess(EnumNavigationMenu.INFOSYSTEM);
			return null;
		});
		try (Client client = new Client()) {
			assertNull(client.ask("show=PA"), "connection closed");
		} finally {
			// Goes back home in finally, so the shared application is left where the other tests
			// expect it.
			onEdt(() -> {
				frame.getUiImpact().showProcess(EnumNavigationMenu.ACCUEIL);
				return null;
			});
		}
	}
}
