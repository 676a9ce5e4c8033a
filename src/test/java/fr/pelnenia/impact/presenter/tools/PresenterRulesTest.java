package fr.pelnenia.impact.presenter.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.m2m.capture.authentification.IAuthentificationServices;
import fr.m2m.capture.authentification.UserLevel;
import fr.pelnenia.impact.application.ImpactApplication;
import fr.pelnenia.impact.application.TestApplication;
import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.gui.main.IFrameImpact;
import fr.pelnenia.impact.gui.userManager.UiUserManagerAccess;
import fr.pelnenia.impact.presenter.userManager.UiUserManagerAccessPr;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The presenter rules the screens rest on, through the user manager access popup and its
 * presenter as the program joins them: a button bound with addAction reaches the
 * @EventTopicSubscriber handler of the presenter; the Validate button follows the password check
 * node (disabled as soon as it turns false); the synchros work only while the presenter is shown;
 * a presenter whose install failed installs again on its next entry.
 */
class PresenterRulesTest {

	private ImpactApplication app;
	private UiUserManagerAccess popup;
	private UiUserManagerAccessPr presenter;

	@BeforeEach
	void setUp() throws Exception {
		app = TestApplication.start();
		// the administrator's password, changed as the user manager does (in memory, not validated)
		final IAuthentificationServices accounts = app.getAuthentificationServices();
		accounts.addUser(accounts.getAdministrator().getName(), UserLevel.Administrator, "secret");
		final IGlobalContext context = app.getImpactModelFacade().getGlobalContext();
		SwingUtilities.invokeAndWait(() -> {
			popup = new UiUserManagerAccess();
			presenter = new UiUserManagerAccessPr(context, popup);
			popup.init();
			presenter.enter();
		});
	}

	@AfterEach
	void restoreAccounts() {
		app.getAuthentificationServices().discardAllModifications();
	}

	private void onEdt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
		SwingUtilities.invokeAndWait(() -> {
		}); // events published during r are delivered
	}

	@Test
	void buttonBoundWithAddActionReachesTheSubscribedHandler() throws Exception {
		final IFrameImpact frame = TestApplication.startWithWindow().getFrame();
		onEdt(() -> frame.putPanel(popup, false));
		onEdt(() -> assertSame(frame, SwingUtilities.getWindowAncestor(popup), "popup on the main window"));
		onEdt(() -> popup.getBtnAnnuler().doClick());
		assertNull(SwingUtilities.getWindowAncestor(popup), "Cancel topic handled by the presenter: the popup is removed");
	}

	@Test
	void validateButtonFollowsThePasswordCheckNode() throws Exception {
		onEdt(() -> assertFalse(popup.getBtnValider().isEnabled(), "empty password"));
		onEdt(() -> presenter.getUserNode().getPasswordNode().setValue("secret"));
		onEdt(() -> assertTrue(popup.getBtnValider().isEnabled(), "right password"));
		onEdt(() -> popup.getFtfPwd().setText("wrong"));
		onEdt(() -> {
			assertEquals("wrong", presenter.getUserNode().getPasswordNode().getValue(), "field -> node");
			assertFalse(popup.getBtnValider().isEnabled(), "node turned false: button disabled");
			assertTrue(popup.getLblIncorrectPwd().isVisible());
		});
	}

	@Test
	void failedInstallIsRunAgainOnTheNextEntry() throws Exception {
		final IGlobalContext context = app.getImpactModelFacade().getGlobalContext();
		final UiUserManagerAccess other = new UiUserManagerAccess();
		final boolean[] failed = new boolean[1];
		final UiUserManagerAccessPr pr = new UiUserManagerAccessPr(context, other) {
			@Override
			public void install() {
				if (!failed[0]) {
					failed[0] = true;
					throw new IllegalStateException("first install fails");
				}
				super.install();
			}
		};
		onEdt(() -> {
			other.init();
			assertThrows(IllegalStateException.class, pr::enter);
			pr.enter();
			assertFalse(other.getBtnValider().isEnabled(), "empty password: Validate bound by the second install");
		});
	}

	@Test
	void synchrosAreUnboundWhileThePresenterIsNotShown() throws Exception {
		onEdt(() -> presenter.leave());
		onEdt(() -> {
			assertFalse(presenter.isActive());
			presenter.getUserNode().getPasswordNode().setValue("secret");
			assertFalse(popup.getBtnValider().isEnabled(), "no update once left");
			assertEquals("", new String(popup.getFtfPwd().getPassword()), "field not written once left");
		});
		onEdt(() -> presenter.enter());
		onEdt(() -> {
			// entry clears the password again; the synchros are bound again
			assertEquals("", presenter.getUserNode().getPasswordNode().getValue());
			presenter.getUserNode().getPasswordNode().setValue("secret");
			assertTrue(popup.getBtnValider().isEnabled(), "bound again on entry");
			assertEquals("secret", new String(popup.getFtfPwd().getPassword()));
		});
	}
}
