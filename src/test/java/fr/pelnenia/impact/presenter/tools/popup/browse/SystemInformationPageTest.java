package fr.pelnenia.impact.presenter.tools.popup.browse;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.pelnenia.impact.application.ImpactApplication;
import fr.pelnenia.impact.application.TestApplication;
import fr.pelnenia.impact.gui.main.EnumNavigationMenu;
import fr.pelnenia.impact.gui.main.FrameImpact;
import fr.pelnenia.impact.gui.main.UiImpact;
import fr.pelnenia.impact.gui.tools.popup.browse.UiInfoSystem;

import javax.swing.SwingUtilities;

import org.bushe.swing.event.EventBus;
import org.junit.jupiter.api.Test;

/**
 * The system information page opened from home (C1), with the licence refused so its refresh and
 * manager are not offered (D1, D2); the view-only terms of use (C5) and the release note (C6) open
 * and close; OK goes back home.
 */
class SystemInformationPageTest {

	private static void publish(String topic) throws Exception {
		SwingUtilities.invokeAndWait(() -> EventBus.publish(topic, null));
		SwingUtilities.invokeAndWait(() -> { });
	}

	private static void edt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	@Test
	void pageShowsItsPopupsAndReturnsHome() throws Exception {
		ImpactApplication app = TestApplication.startWithWindow();
		UiImpact ui = ((FrameImpact) app.getFrame()).getUiImpact();
		UiInfoSystem info = ui.getUiInfoSystem();
		publish("Home_SystemInformationPopup");
		try {
			edt(() -> {
				assertEquals(EnumNavigationMenu.INFOSYSTEM.name(), String.valueOf(ui.getLayeredPane().getCurrentKey()));
				assertTrue(info.isShowing());
				assertFalse(info.getBtnLicenseRefresh().isVisible(), "no refresh without a licence");
				assertFalse(info.getBtnLicenseManage().isVisible(), "no licence manager without a licence");
			});
			publish("Home_SystemInformation_ViewTermsOfUse");
			edt(() -> assertTrue(info.getLicenseAgreementPopupViewOnly().isShowing()));
			edt(info.getLicenseAgreementPopupViewOnly().getBtnValider()::doClick);
			SwingUtilities.invokeAndWait(() -> { });
			edt(() -> assertFalse(info.getLicenseAgreementPopupViewOnly().isShowing()));

			publish("Home_SystemInformation_ReleaseNoteDisplay");
			edt(() -> assertTrue(info.getReleaseNotePopup().isShowing()));
			edt(info.getReleaseNotePopup().getBtnValider()::doClick);
			SwingUtilities.invokeAndWait(() -> { });
			edt(() -> assertFalse(info.getReleaseNotePopup().isShowing()));
		} finally {
			publish("Home_SystemInformationPopupOK");
		}
		edt(() -> assertEquals(EnumNavigationMenu.ACCUEIL.name(), String.valueOf(ui.getLayeredPane().getCurrentKey())));
	}
}
