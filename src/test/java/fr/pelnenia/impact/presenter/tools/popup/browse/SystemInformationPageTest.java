/*
 * Opens the system information page from Home by EventBus topic and drives its popups, its
 * preference box, the contact editor and the instrument combo box on the event thread. It checks
 * the layered pane's current key and the enabled state of the step bar. The publish helper sends a
 * topic and then runs an empty task so queued work finishes, while edt only runs a task and waits
 * for it. Both tests publish the page's OK topic in finally so Home is restored for later tests;
 * the second also deletes the simulation file and clears the contact data it changed.
 */
package fr.pelnenia.impact.presenter.tools.popup.browse;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import fr.pelnenia.impact.application.ImpactApplication;
import fr.pelnenia.impact.application.TestApplication;
import fr.pelnenia.impact.core.SimulationProperties;
import fr.pelnenia.impact.gui.licensing.UiUserContactPopupUpdate;
import fr.pelnenia.impact.gui.main.EnumNavigationMenu;
import fr.pelnenia.impact.gui.main.FrameImpact;
import fr.pelnenia.impact.gui.main.UiImpact;
import fr.pelnenia.impact.gui.tools.popup.browse.UiInfoSystem;

import fr.m2m.capture.versions.VersionManager;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.SwingUtilities;

import m2m.capture.PlatformTools;

import org.bushe.swing.event.EventBus;
import org.junit.jupiter.api.Test;

/**
 * The system information page opened from home (C1), with the licence refused so its refresh and
 * manager are not offered (D1, D2); the view-only terms of use (C5) and the release note (C6) open
 * and close; OK goes back home, saves the "hide items without licence" preference ticked on the
 * page, and gives the step bar back with each step enabled as its gating allows.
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
				// The current key is compared by name; String.valueOf also turns a null key into
				// the text "null" instead of throwing.
				assertEquals(EnumNavigationMenu.INFOSYSTEM.name(), String.valueOf(ui.getLayeredPane().getCurrentKey()));
				assertTrue(info.isShowing());
				assertFalse(info.getBtnLicenseRefresh().isVisible(), "no refresh without a licence");
				assertFalse(info.getBtnLicenseManage().isVisible(), "no licence manager without a licence");
			});
			publish("Home_SystemInformation_ViewTermsOfUse");
			edt(() -> assertTrue(info.getLicenseAgreementPopupViewOnly().isShowing()));
			// The button's doClick runs on the event thread; the empty task after it lets the
			// close take effect before visibility is checked.
			edt(info.getLicenseAgreementPopupViewOnly().getBtnValider()::doClick);
			SwingUtilities.invokeAndWait(() -> { });
			edt(() -> assertFalse(info.getLicenseAgreementPopupViewOnly().isShowing()));

			publish("Home_SystemInformation_ReleaseNoteDisplay");
			edt(() -> assertTrue(info.getReleaseNotePopup().isShowing()));
			edt(info.getReleaseNotePopup().getBtnValider()::doClick);
			SwingUtilities.invokeAndWait(() -> { });
			edt(() -> assertFalse(info.getReleaseNotePopup().isShowing()));
			// While the page is shown, the step bar stays disabled.
			edt(() -> assertFalse(ui.getBtnPrepVerif().isEnabled(), "step bar disabled meanwhile"));
			// Ticks the preference box, which the OK in finally must then save.
			edt(info.getChxHideItemWithoutLicense()::doClick);
		} finally {
			publish("Home_SystemInformationPopupOK");
		}
		edt(() -> {
			assertEquals(EnumNavigationMenu.ACCUEIL.name(), String.valueOf(ui.getLayeredPane().getCurrentKey()));
			assertTrue(ui.getBtnPrepVerif().isEnabled(), "step bar enabled again");
			assertFalse(ui.getBtnCalibration().isEnabled(), "Settings still gated by the equipment");
		});
		// The preference is set in the model and also written to the preferences file as an XML
		// element.
		assertTrue(app.getImpactModelFacade().getPreferencesNode().getValue().isHideItemWithoutLicense());
		assertTrue(Files.readString(Path.of(app.getAppProperties().getPreferencesFile())).contains("<hideItemWithoutLicense>true<"), "preference saved");
	}

	/**
	 * The versions' confirmations close on Cancel (C2); the user contact is edited and shown (C4);
	 * entering the page asks nothing, another instrument asks for the reboot with its name, Cancel
	 * goes back to the running one and OK writes it for the next start (C3; no version manager here,
	 * so no reboot).
	 */
	@Test
	void confirmationsContactAndInstrument() throws Exception {
		ImpactApplication app = TestApplication.startWithWindow();
		UiInfoSystem info = ((FrameImpact) app.getFrame()).getUiImpact().getUiInfoSystem();
		// The file the instrument choice is written to; it is deleted in finally.
		File simulation = new File(app.getAppProperties().getSimulationFile());
		publish("Home_SystemInformationPopup");
		try {
			edt(() -> assertFalse(info.getValidMuxSimuPopup().isShowing(), "nothing asked on entry"));
			// Deletion of a version is asked and then cancelled; the bootable popup is put on the
			// frame by hand and cancelled too.
			publish("Home_SystemInformation_Version_Delete");
			edt(info.getDeleteVersionPopup().getBtnAnnuler()::doClick);
			edt(() -> ((FrameImpact) app.getFrame()).putPanel(info.getBootablePopup()));
			edt(info.getBootablePopup().getBtnAnnuler()::doClick);
			edt(() -> {
				assertFalse(info.getDeleteVersionPopup().isShowing());
				assertFalse(info.getBootablePopup().isShowing());
			});

			UiUserContactPopupUpdate contact = info.getUiUserContactPopupUpdate();
			// The contact editor is opened, two fields are changed, and Validate stores them.
			edt(info.getBtnUserEdit()::doClick);
			edt(() -> {
				assertTrue(contact.isShowing());
				contact.getFirstName().setText("Ann");
				contact.getCompany().setText("Acme");
			});
			edt(contact.getBtnValider()::doClick);
			edt(() -> {
				assertFalse(contact.isShowing());
				// The company typed reaches the licence manager's end-user data and the contact
				// text shown on the page.
				assertEquals("Acme", app.getLicenseManager().getLicenseEndUserData().getValue().getCompanyName());
				assertTrue(info.getInfoUserContactPanel().getText().contains("Acme"));
			});

			// Remembers the running instrument so that Cancel can be checked against it.
			Object running = info.getCbbMuxSimul().getSelectedItem();
			// Choosing another instrument opens a confirmation that names it.
			edt(() -> info.getCbbMuxSimul().setSelectedItem(PlatformTools.EnumMuxSimul.PANTHER_64x128));
			edt(() -> {
				assertTrue(info.getValidMuxSimuPopup().isShowing());
				// A height above zero shows that the label is laid out and visible.
				assertTrue(info.getValidMuxSimuPopup().getLblMessage().getHeight() > 0, "the message is shown");
				assertTrue(info.getValidMuxSimuPopup().getLblMessage().getText().contains("Panther 64 128"));
			});
			edt(info.getValidMuxSimuPopup().getBtnAnnuler()::doClick);
			edt(() -> {
				assertFalse(info.getValidMuxSimuPopup().isShowing());
				// Cancel puts the running instrument back in the combo box.
				assertEquals(running, info.getCbbMuxSimul().getSelectedItem());
				// Choosing the other instrument again reopens the confirmation for OK.
				info.getCbbMuxSimul().setSelectedItem(PlatformTools.EnumMuxSimul.PANTHER_64x128);
			});
			// Skips the rest when a version manager is available, since OK would then reboot.
			assumeFalse(VersionManager.getInstance().isAvailable(), "OK would reboot");
			edt(info.getValidMuxSimuPopup().getBtnValider()::doClick);
			// OK writes the other instrument's raw hardware id to the simulation file, read back
			// here.
			assertEquals(PlatformTools.EnumMuxSimul.PANTHER_64x128.getHwIdRaw(), SimulationProperties.load(simulation).getHwIdRaw());
		} finally {
			simulation.delete();
			// Clears the contact data edited above so later tests start without it.
			edt(() -> app.getLicenseManager().getLicenseEndUserData().setValue(null));
			publish("Home_SystemInformationPopupOK");
		}
	}
}
