package fr.pelnenia.impact.gui.tools.popup;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.pelnenia.impact.application.TestApplication;
import fr.pelnenia.impact.core.HardwarePropertiesManager;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The gate-limit message popup (M4) as the calibration summary builds it: the message quotes the
 * maximum C-scan count of the hardware, and Cancel is offered beside OK only when the popup is
 * cancellable.
 */
class GateLimitReachedPopupTest {

	@Test
	void messageQuotesTheCScanMaximumAndCancelOnlyWhenCancellable() throws Exception {
		TestApplication.start();
		SwingUtilities.invokeAndWait(() -> {
			GateLimitReachedPopup notCancellable = new GateLimitReachedPopup(false);
			notCancellable.initIHM();
			String text = notCancellable.getMessageEditorPane().getText();
			assertTrue(text.contains(String.valueOf(HardwarePropertiesManager.getCountOfCScanMax())), text);
			assertTrue(SwingUtilities.isDescendingFrom(notCancellable.getBtnValider(), notCancellable.getButtonPanel()));
			assertFalse(SwingUtilities.isDescendingFrom(notCancellable.getBtnAnnuler(), notCancellable.getButtonPanel()), "no cancel");

			GateLimitReachedPopup cancellable = new GateLimitReachedPopup(true);
			cancellable.initIHM();
			assertTrue(SwingUtilities.isDescendingFrom(cancellable.getBtnAnnuler(), cancellable.getButtonPanel()), "cancel offered");
		});
	}
}
