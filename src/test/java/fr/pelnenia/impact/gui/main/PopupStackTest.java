/*
 * Checks how the main window's panel stack interacts with a running acquisition and with the mouse
 * blocker. Opening a popup during an acquisition pauses it, and it only resumes when the last
 * stacked popup is closed. A popup put with acquisition allowed leaves it running. An error popup
 * closed over a normal popup leaves the screen behind still blocked. All stack changes happen on
 * the event thread.
 */
package fr.pelnenia.impact.gui.main;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import fr.m2m.hal.EAcquisitionMode;
import fr.m2m.resources.LocalizedStringConstant;
import fr.pelnenia.impact.app.IAcquisitionController;
import fr.pelnenia.impact.application.TestApplication;
import fr.pelnenia.impact.gui.tools.MessagePopupOK;
import fr.pelnenia.impact.presenter.controle.acquisition.InspectionApplications;

/**
 * The popups of the main window (A6): a popup opened while an acquisition runs outside the inspection screen (a
 * live view of the settings) pauses the acquisition until every popup stacked over the screens is closed; a popup
 * opened without stopping the acquisition leaves it running.
 */
class PopupStackTest {

	@Test
	void aPopupOpenedDuringAnAcquisitionPausesItUntilThePopupsAreClosed() throws Exception {
		FrameImpact frame = (FrameImpact) TestApplication.startWithWindow().getFrame();
		// The acquisition controller of the started program, used to start recording and to read
		// its paused state.
		IAcquisitionController controller = TestApplication.start().getControleAcquisition();
		// Closes the popups opened at start so that only this test's popups make up the stack.
		InspectionApplications.closeStartPopups();
		controller.start(EAcquisitionMode.RECORDING);
		try {
			SwingUtilities.invokeAndWait(() -> {
				MessagePopupOK first = new MessagePopupOK("First", new LocalizedStringConstant("first"));
				MessagePopupOK second = new MessagePopupOK("Second", new LocalizedStringConstant("second"));
				frame.putPanel(first);
				assertTrue(controller.isPaused(), "paused by the popup");
				frame.putPanel(second);
				// Closing the top popup is not enough, since first is still stacked and keeps the
				// pause.
				frame.removePanel(second);
				assertTrue(controller.isPaused(), "a popup is still open");
				frame.removePanel(first);
				assertFalse(controller.isPaused(), "resumed once every popup is closed");
				// The false argument puts the popup without pausing the acquisition.
				frame.putPanel(first, false);
				assertFalse(controller.isPaused(), "a popup that lets the acquisition run");
				frame.removePanel(first);
			});
		} finally {
			// Stopped in finally so a failing assertion does not leave a recording running for
			// later tests.
			controller.stop();
		}
	}

	@Test
	void closingAnErrorPopupOverAPopupKeepsTheScreenBehindBlocked() throws Exception {
		FrameImpact frame = (FrameImpact) TestApplication.startWithWindow().getFrame();
		InspectionApplications.closeStartPopups();
		SwingUtilities.invokeAndWait(() -> {
			MessagePopupOK popup = new MessagePopupOK("First", new LocalizedStringConstant("first"));
			frame.putPanel(popup);
			// The full-disk warning is stacked as an error panel over the open popup.
			frame.putErrorPanel(frame.getUiImpact().getFullDiskWarningPopup());
			frame.removeErrorPanel(frame.getUiImpact().getFullDiskWarningPopup());
			// Removing the error panel must not hide the blocker, because the popup under it is
			// still open.
			assertTrue(frame.getMouseBlockerComponent().isVisible(), "the popup still open blocks the screen behind it");
			frame.removePanel(popup);
			assertFalse(frame.getMouseBlockerComponent().isVisible(), "nothing blocked once the popup is closed");
		});
	}
}
