/*
 * Checks Home's quit menu through EventBus topics. Quit shows the end popup, Cancel hides it, and
 * Log off hides it and shows the login popup. The finally block removes both popups from the frame
 * whether or not an assertion failed.
 */
package fr.pelnenia.impact.presenter.accueil;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.pelnenia.impact.application.ImpactApplication;
import fr.pelnenia.impact.application.TestApplication;
import fr.pelnenia.impact.gui.accueil.UiAccueil;
import fr.pelnenia.impact.gui.main.FrameImpact;

import javax.swing.SwingUtilities;

import org.bushe.swing.event.EventBus;
import org.junit.jupiter.api.Test;

/**
 * The quit menu of the home page (B8): Quit shows the end popup, its Home button closes it, and
 * Log off closes it and shows the login popup.
 */
class QuitMenuTest {

	/**
	 * The empty second invokeAndWait returns only after the event thread has run everything queued
	 * so far, including work the listeners queued while handling the topic.
	 */
	private static void publish(String topic) throws Exception {
		SwingUtilities.invokeAndWait(() -> EventBus.publish(topic, null));
		SwingUtilities.invokeAndWait(() -> { });
	}

	@Test
	void quitMenuCancelsOrLogsOff() throws Exception {
		ImpactApplication app = TestApplication.startWithWindow();
		FrameImpact frame = (FrameImpact) app.getFrame();
		UiAccueil home = frame.getUiImpact().getUiAccueil();
		try {
			publish("Home_Quit");
			SwingUtilities.invokeAndWait(() -> assertTrue(home.getUiEndPopup().isShowing()));
			publish("Home_Quit_Cancel");
			SwingUtilities.invokeAndWait(() -> assertFalse(home.getUiEndPopup().isShowing()));

			publish("Home_Quit");
			publish("Home_Quit_Logoff");
			SwingUtilities.invokeAndWait(() -> {
				assertFalse(home.getUiEndPopup().isShowing());
				assertTrue(home.getLoginPopup().isShowing(), "log off asks for a login");
			});
		} finally {
			SwingUtilities.invokeAndWait(() -> {
				frame.removePanel(home.getUiEndPopup());
				frame.removePanel(home.getLoginPopup());
			});
		}
	}
}
