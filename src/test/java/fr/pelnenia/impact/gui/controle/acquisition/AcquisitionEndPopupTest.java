package fr.pelnenia.impact.gui.controle.acquisition;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.pelnenia.impact.application.TestApplication;
import fr.pelnenia.impact.swing.UiFactory;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The end-of-acquisition popup as the acquisition screen builds it: the choices offered depend on what was
 * recorded (nothing to save or analyse without data, resume only when the acquisition can go on).
 */
class AcquisitionEndPopupTest {

	@Test
	void choicesFollowTheRecordedData() throws Exception {
		TestApplication.startWithWindow();
		SwingUtilities.invokeAndWait(() -> {
			UiAcquisitionEndPopup popup = UiFactory.createUiAcquisitionEndPopup();
			assertEquals(8, UiAcquisitionEndPopup.ButtonType.values().length);

			popup.goToNavigationMode(false, 0.975, 0.01, true);
			assertTrue(popup.getSaveInspectionButton().isEnabled(), "data recorded: save offered");
			assertTrue(popup.getAnalysisButton().isEnabled(), "data recorded: analysis offered");
			assertTrue(popup.getResumeButton().isVisible());

			popup.goToNavigationMode(false, 0, 0, false);
			assertFalse(popup.getSaveInspectionButton().isEnabled(), "no data: nothing to save");
			assertFalse(popup.getAnalysisButton().isEnabled(), "no data: nothing to analyse");
			assertFalse(popup.getResumeButton().isVisible(), "cannot resume");
			assertTrue(popup.getGoAgainButton().isEnabled() && popup.getHomeButton().isEnabled(), "going again or home stays possible");
		});
	}
}
