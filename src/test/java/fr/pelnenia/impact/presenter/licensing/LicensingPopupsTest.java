/*
 * Drives the licence popups on a running main window by clicking their buttons on the Swing event
 * thread, starting from the licence failure popup or the licence manager. The licence manager
 * refuses every request. After each click that reaches it, assertRefused checks that the shared
 * warning popup shows the manager's last error and that the product stays unlicensed, then closes
 * the warning. The browse helper points file popups at a temporary folder. After each test, the
 * licence popups, browse popups and warnings are removed from the frame and the licence's end user
 * and code values are cleared.
 */
package fr.pelnenia.impact.presenter.licensing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.pelnenia.impact.application.ImpactApplication;
import fr.pelnenia.impact.application.TestApplication;
import fr.pelnenia.impact.gui.accueil.UiAccueil;
import fr.pelnenia.impact.gui.licensing.UiLicenseFailurePopup;
import fr.pelnenia.impact.gui.licensing.UiLicenseManagerPopup;
import fr.pelnenia.impact.gui.licensing.UiLicenseOfflineManagerPopup;
import fr.pelnenia.impact.gui.licensing.UiLicenseTrialRequestPopup;
import fr.pelnenia.impact.gui.licensing.UiUserContactPopupCreate;
import fr.pelnenia.impact.gui.licensing.UiUserContactPopupCreateOffline;
import fr.pelnenia.impact.gui.main.FrameImpact;
import fr.pelnenia.impact.gui.tools.WarningDisplayMessagePopup;
import fr.pelnenia.impact.gui.tools.popup.browse.ABrowsePopup;
import fr.pelnenia.impact.presenter.accueil.UiAccueilPr;
import fr.pelnenia.impact.presenter.tools.APresenter;
import fr.pelnenia.impact.presenter.tools.popup.browse.ABrowsePopupPr;
import fr.m2m.capture.license.ILicenseManager;

import java.awt.Component;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The licence popups from the failure popup the start shows (D5): the licence manager (D2) with its
 * trial request (D4), the online request with the end user's contact, and the offline activation
 * (D3). The licence stand-in refuses every request: each refusal is shown with its message, and
 * the licence stays off.
 */
class LicensingPopupsTest {

	@TempDir
	Path folder;

	/**
	 * These initialisers run for each test, since JUnit makes a new instance of the class for each
	 * test method.
	 */
	private final ImpactApplication app = TestApplication.startWithWindow();
	private final FrameImpact frame = (FrameImpact) app.getFrame();
	private final ILicenseManager license = app.getLicenseManager();

	/**
	 * The second, empty task runs only after any work that the first task posted to the event
	 * queue, so the test goes on once those follow-up updates have run.
	 */
	private static void edt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
		SwingUtilities.invokeAndWait(() -> { });
	}

	/** The refusal of the licence server is shown; OK closes it. */
	private void assertRefused() throws Exception {
		// One warning popup is shared, so every refusal in a test reuses and reshows it.
		WarningDisplayMessagePopup warning = WarningDisplayMessagePopup.getSingleton();
		edt(() -> {
			assertTrue(warning.isShowing());
			// The popup text must equal the manager's last error, and the product-licensed node
			// must stay false.
			assertEquals(license.getLastMsgError(), warning.getEditorPane().getText());
			assertFalse(license.isProductLicensedNode().getValue());
		});
		// getBtnOK() is called on the test thread when the method reference is formed; only
		// doClick runs on the event thread.
		edt(warning.getBtnOK()::doClick);
		edt(() -> assertFalse(warning.isShowing()));
	}

	@AfterEach
	void closePopups() throws Exception {
		// Popups are matched by class name containing "licensing" or by type, so any left open by
		// a failing test are removed as well.
		edt(() -> {
			for (Component c : frame.getLayeredPane().getComponents())
				if (c.getClass().getName().contains("licensing") || c instanceof ABrowsePopup || c instanceof WarningDisplayMessagePopup)
					frame.removePanel((JComponent) c);
			// Clears the contact and both codes, which the popups fill in, so the next test starts
			// empty.
			license.getLicenseEndUserData().setValue(null);
			license.getLicenseRequestedCode().setValue("");
			license.getLicenseActivatedCode().setValue("");
		});
	}

	@Test
	void failurePopupLeadsToTheLicenseManagerWhoseRequestsAreRefused() throws Exception {
		UiAccueil accueil = frame.getUiImpact().getUiAccueil();
		UiLicenseFailurePopup failure = frame.getUiImpact().getImpactNavigationPanel().getLicenseFailurePopup();
		UiLicenseManagerPopup manager = accueil.getUiLicenseManagerPopup();
		edt(() -> {
			// The start may already have shown the failure popup; it is shown through the home
			// presenter only if it is not showing.
			if (!failure.isShowing())
				APresenter.getUiPresenter(accueil, UiAccueilPr.class).displayLicenseFailurePopup();
		});
		edt(() -> {
			assertTrue(failure.isShowing(), "the start shows the licence failure");
			assertTrue(failure.getInfoLicensePanel().getText().contains("Not licensed"));
		});
		// Refreshing the licence goes to the licence manager and is refused.
		edt(failure.getBtnLicenseRefresh()::doClick);
		assertRefused();

		edt(failure.getBtnLicenseManage()::doClick);
		edt(() -> {
			assertTrue(manager.isShowing());
			// With no licence there is nothing to release, and only the viewer's trial request
			// button is visible.
			assertFalse(manager.getBtnLicenseRelease().isVisible(), "nothing to release");
			assertFalse(manager.getBtnLicenseTrailRequest().isVisible());
			assertTrue(manager.getBtnLicenseTrailRequestViewer().isVisible(), "the viewer asks for a trial");
			// The typed code reaches the requested code node within the same event-thread task.
			manager.getLicenseCode().setText("ABC-123");
			assertEquals("ABC-123", license.getLicenseRequestedCode().getValue());
		});
		edt(manager.getBtnLicenseActivate()::doClick);
		assertRefused();

		// the request asks the end user's contact first, then the activation
		UiUserContactPopupCreate contact = frame.getUiImpact().getUiInfoSystem().getUiUserContactPopupCreate();
		// An online request opens the contact popup before anything is sent.
		edt(manager.getBtnLicenseRequest()::doClick);
		edt(() -> {
			assertTrue(contact.isShowing());
			contact.getFirstName().setText("Ann");
			contact.getEmail1().setText("ann@example.org");
		});
		edt(contact.getBtnValider()::doClick);
		assertRefused();
		// The contact popup has closed, and the email entered is kept in the end user data even
		// though the request was refused.
		edt(() -> {
			assertFalse(contact.isShowing());
			assertEquals("ann@example.org", license.getLicenseEndUserData().getValue().getEmail());
		});

		UiLicenseTrialRequestPopup trial = manager.getUiLicenseTrialRequestPopup();
		edt(manager.getBtnLicenseTrailRequestViewer()::doClick);
		edt(() -> {
			assertTrue(trial.isShowing());
			// Validation stays disabled until the form is filled; the email is entered as two
			// parts in two fields.
			assertFalse(trial.getBtnValider().isEnabled(), "the form is empty");
			trial.getFirstName().setText("Ann");
			trial.getLastName().setText("Lee");
			trial.getCompany().setText("Acme");
			trial.getEmail1().setText("ann");
			trial.getEmail2().setText("example.org");
			trial.getPhoneNumber().setText("0123");
		});
		edt(trial.getBtnValider()::doClick);
		assertRefused();
		edt(() -> assertFalse(trial.isShowing()));

		// Refreshing from the manager is refused too, with the same warning.
		edt(manager.getBtnLicenseRefresh()::doClick);
		assertRefused();
	}

	@Test
	void offlineRequestAndCertificateImportAreRefused() throws Exception {
		UiLicenseManagerPopup manager = frame.getUiImpact().getUiAccueil().getUiLicenseManagerPopup();
		UiLicenseOfflineManagerPopup offline = frame.getUiImpact().getUiInfoSystem().getUiLicenseOfflineManagerPopup();
		// This test opens the manager directly instead of going through the failure popup.
		edt(() -> frame.putPanel(manager));
		edt(manager.getBtnLicenseOffline()::doClick);
		// The offline button first shows the procedure popup, and validating that popup opens the
		// offline manager.
		edt(() -> assertTrue(frame.getUiImpact().getUiInfoSystem().getUiLicenseOfflinePopup().isShowing(), "the procedure first"));
		edt(frame.getUiImpact().getUiInfoSystem().getUiLicenseOfflinePopup().getBtnValider()::doClick);
		edt(() -> {
			assertTrue(offline.isShowing());
			offline.getLicenseCode().setText("ABC-123");
			// Export needs only a typed code; import stays disabled because no request has been
			// made yet.
			assertTrue(offline.getBtnLicenseOfflineExport().isEnabled());
			assertFalse(offline.getBtnLicenseOfflineImport().isEnabled(), "no request made");
		});

		// the request needs the end user's contact, then the folder where it is written
		UiUserContactPopupCreateOffline contact = frame.getUiImpact().getUiAccueil().getUiUserContactPopupCreateOffline();
		edt(offline.getBtnLicenseOfflineExport()::doClick);
		edt(() -> {
			assertTrue(contact.isShowing());
			contact.getLastName().setText("Lee");
		});
		edt(contact.getBtnValider()::doClick);
		edt(() -> {
			assertEquals("Lee", license.getLicenseEndUserData().getValue().getLastName());
			assertTrue(offline.getExportSystemInfoBrowsePopup().isShowing());
			// A null name selects the test folder itself as the export target.
			browse(offline.getExportSystemInfoBrowsePopup(), null);
		});
		edt(offline.getExportSystemInfoBrowsePopup().getBtnValider()::doClick);
		assertRefused();
		edt(() -> assertFalse(offline.getExportSystemInfoBrowsePopup().isShowing()));
		// The refused request leaves no request file in the folder.
		assertFalse(Files.exists(folder.resolve(license.getCertificateActivationRequestName())));

		// a request made leaves its code pending: the server's answer can be imported
		Files.writeString(folder.resolve("answer.xml"), "<Answer><Response><Certificate>C1</Certificate></Response></Answer>");
		// Setting the activated code marks a request as pending, which is what enables import.
		edt(() -> license.getLicenseActivatedCode().setValue("ABC-123"));
		edt(() -> assertTrue(offline.getBtnLicenseOfflineImport().isEnabled()));
		edt(offline.getBtnLicenseOfflineImport()::doClick);
		edt(() -> {
			assertTrue(offline.getImportLicenseBrowsePopup().isShowing());
			browse(offline.getImportLicenseBrowsePopup(), "answer.xml");
		});
		edt(offline.getImportLicenseBrowsePopup().getBtnValider()::doClick);
		assertRefused();
		edt(() -> assertFalse(offline.getImportLicenseBrowsePopup().isShowing()));
	}

	/** Shows the test folder in the browse popup and picks the file named (or the folder itself). */
	private void browse(ABrowsePopup popup, String name) {
		ABrowsePopupPr<?> pr = (ABrowsePopupPr<?>) popup.getPresenter();
		pr.setRootDirectory(folder.toString());
		pr.setDirectoryDisplayed(folder.toFile());
		for (int i = 0; name != null && i < popup.getSliderList().getModel().getSize(); i++)
			if (popup.getSliderList().getModel().getElementAt(i).getName().equals(name))
				popup.getSliderList().setSelectedIndex(i);
		assertEquals(name == null ? folder.toFile() : folder.resolve(name).toFile(), popup.getSelectedFile().getAbsoluteFile());
	}
}
