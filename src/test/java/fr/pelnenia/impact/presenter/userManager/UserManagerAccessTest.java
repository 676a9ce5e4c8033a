/*
 * Drives the administrator gate, the user list and the create/edit form inside a real application
 * window, one step at a time on the event dispatch thread, and after each step checks which
 * buttons are enabled, which status labels show and what the authentication services now hold. The
 * tests share the global context and the authentication services. Each one therefore removes the
 * panels it put up, deletes the users it added and sets the logged-in flag back to false in a
 * finally block, even when an assertion has failed.
 */
package fr.pelnenia.impact.presenter.userManager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.pelnenia.impact.application.ImpactApplication;
import fr.pelnenia.impact.application.TestApplication;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.gui.main.FrameImpact;
import fr.pelnenia.impact.gui.userManager.UiCreateEditUser;
import fr.pelnenia.impact.gui.userManager.UiCreateEditUser.ELabelStatus;
import fr.pelnenia.impact.gui.userManager.UiLoginPopup;
import fr.pelnenia.impact.gui.userManager.UiUserListManager;
import fr.pelnenia.impact.gui.userManager.UiUserManagerAccess;
import fr.m2m.capture.authentification.IAuthentificationServices;
import fr.m2m.capture.authentification.IUser;
import fr.m2m.capture.authentification.UserLevel;

import javax.swing.SwingUtilities;

import org.bushe.swing.event.EventBus;
import org.junit.jupiter.api.Test;

/**
 * The administrator gate before the user manager (E1), opened from the home page as its button does:
 * only the administrator is offered, Validate stays off until his password is typed, and validating
 * opens the user list with the session logged in. In the user list (E2) the administrator cannot be
 * deleted; another user is, after confirmation.
 */
class UserManagerAccessTest {

	/**
	 * Runs r on the event dispatch thread and waits for it. It then waits again on an empty task,
	 * which sits behind anything r's listeners queued with invokeLater, so those follow-up updates
	 * have run before the next step asserts.
	 */
	private static void edt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
		SwingUtilities.invokeAndWait(() -> { });
	}

	@Test
	void onlyTheAdministratorWithHisPasswordOpensTheUserList() throws Exception {
		// The frame is cast to FrameImpact to reach the home screen and its user manager access
		// panel.
		ImpactApplication app = TestApplication.startWithWindow();
		UiUserManagerAccess access = ((FrameImpact) app.getFrame()).getUiImpact().getUiAccueil().getUiUserManagerAccess();
		String admin = app.getAuthentificationServices().getAdministrator().getName();
		// The event is published from the event dispatch thread with a null payload; the next step
		// checks that the access panel is showing.
		edt(() -> EventBus.publish("Home_UserManagerAccess", null));
		try {
			edt(() -> {
				assertTrue(access.isShowing());
				// The user combo holds exactly one entry, the administrator's name, so no other
				// user can be chosen at the gate.
				assertEquals(1, access.getCbbUser().getModel().getSize());
				assertEquals(admin, access.getCbbUser().getModel().getElementAt(0));
				// A wrong password is the default admin password with one extra character. It must
				// leave Validate disabled and make the incorrect-password label visible.
				access.getFtfPwd().setText(app.getAppProperties().getDefaultAdminPwd() + "x");
			});
			edt(() -> {
				assertFalse(access.getBtnValider().isEnabled(), "wrong password");
				assertTrue(access.getLblIncorrectPwd().isVisible());
				access.getFtfPwd().setText(app.getAppProperties().getDefaultAdminPwd());
			});
			edt(() -> assertTrue(access.getBtnValider().isEnabled(), "administrator password"));
			// The method reference makes doClick run on the event dispatch thread, like any other
			// step.
			edt(access.getBtnValider()::doClick);
			edt(() -> {
				assertFalse(access.isShowing());
				assertTrue(access.getUiUserListManager().isShowing());
				// Validating must hide the gate, show the user list and set the global logged-in
				// node to true.
				assertTrue(DefaultContext.getGlobalContext().getLoggedInNode().getValue());
			});
		} finally {
			// The cleanup removes both panels and logs out, so later tests that share the global
			// context start from the home screen.
			edt(() -> {
				((FrameImpact) app.getFrame()).removePanel(access);
				((FrameImpact) app.getFrame()).removePanel(access.getUiUserListManager());
				DefaultContext.getGlobalContext().getLoggedInNode().setValue(false);
			});
		}
	}

	/**
	 * Must run on the event dispatch thread. It walks the list model and selects every entry whose
	 * name matches, so if a name appears twice the last match stays selected. If nothing matched
	 * and nothing was selected before, getSelectedValue returns null and the final check throws
	 * instead of failing as an assertion.
	 */
	private static void select(UiUserListManager list, String name) {
		for (int i = 0; i < list.getList().getModel().getSize(); i++)
			if (list.getList().getModel().getElementAt(i).getName().equals(name))
				list.getList().setSelectedIndex(i);
		assertEquals(name, list.getList().getSelectedValue().getName());
	}

	@Test
	void userListDeletesAnOperatorButNotTheAdministrator() throws Exception {
		ImpactApplication app = TestApplication.startWithWindow();
		FrameImpact frame = (FrameImpact) app.getFrame();
		UiUserListManager list = frame.getUiImpact().getUiAccueil().getUiUserManagerAccess().getUiUserListManager();
		IAuthentificationServices auth = app.getAuthentificationServices();
		// The operator is added and the change is validated in the same step, before the list
		// panel is put up, so the list offers an entry besides the administrator.
		edt(() -> {
			auth.addUser("operator1", UserLevel.Operator, "pw");
			auth.validateAllModifications();
			frame.putPanel(list);
		});
		try {
			edt(() -> {
				assertTrue(list.isShowing());
				select(list, auth.getAdministrator().getName());
			});
			edt(() -> {
				assertTrue(list.getBtnEdit().isEnabled());
				// With the administrator selected, Edit is enabled but Delete is not.
				assertFalse(list.getBtnDelete().isEnabled(), "the administrator is never deleted");
				select(list, "operator1");
			});
			edt(() -> {
				assertTrue(list.getBtnDelete().isEnabled());
				list.getBtnDelete().doClick();
			});
			edt(() -> assertTrue(list.getDeletePopup().isShowing(), "deletion asks first"));
			// Only the confirmation deletes. After it, getUser returns null and no list entry
			// carries the name.
			edt(list.getDeletePopup().getBtnValider()::doClick);
			edt(() -> {
				assertFalse(list.getDeletePopup().isShowing());
				assertEquals(null, auth.getUser("operator1"));
				for (int i = 0; i < list.getList().getModel().getSize(); i++)
					assertFalse(list.getList().getModel().getElementAt(i).getName().equals("operator1"));
			});
		} finally {
			edt(() -> {
				frame.removePanel(list.getDeletePopup());
				frame.removePanel(list);
				// The operator is removed here only if the test stopped before its deletion went
				// through.
				IUser u = auth.getUser("operator1");
				if (u != null) {
					auth.removeUser(u);
					auth.validateAllModifications();
				}
			});
		}
	}

	/**
	 * A user is created (an empty or taken name and a confirmation that differs are refused), logs
	 * in, and is edited once his current password is given.
	 */
	@Test
	void userIsCreatedLogsInAndIsEdited() throws Exception {
		ImpactApplication app = TestApplication.startWithWindow();
		FrameImpact frame = (FrameImpact) app.getFrame();
		UiUserListManager list = frame.getUiImpact().getUiAccueil().getUiUserManagerAccess().getUiUserListManager();
		UiCreateEditUser edit = list.getUiCreateEditUser();
		UiLoginPopup login = frame.getUiImpact().getUiAccueil().getLoginPopup();
		IAuthentificationServices auth = app.getAuthentificationServices();
		edt(() -> frame.putPanel(list));
		try {
			// Add opens an empty form, in which Validate stays disabled until a name is given.
			edt(list.getBtnAdd()::doClick);
			edt(() -> {
				assertTrue(edit.isShowing());
				assertFalse(edit.getBtnValider().isEnabled(), "no name");
				// Typing the administrator's name must show the USER_EXISTS status.
				edit.getFtfUserName().setValue(auth.getAdministrator().getName());
			});
			edt(() -> {
				assertEquals(ELabelStatus.USER_EXISTS, edit.getLblPwdStatus().getValue());
				edit.getFtfUserName().setValue("operator2");
				edit.getFtfNewPwd().setText("pw");
				// The confirmation "px" differs from "pw", which must give INVALID_CONFIRM_PWD and
				// keep Validate disabled until it is corrected to "pw".
				edit.getFtfConfirmPwd().setText("px");
			});
			edt(() -> {
				assertEquals(ELabelStatus.INVALID_CONFIRM_PWD, edit.getLblPwdStatus().getValue());
				assertFalse(edit.getBtnValider().isEnabled());
				edit.getFtfConfirmPwd().setText("pw");
			});
			edt(edit.getBtnValider()::doClick);
			edt(() -> {
				assertFalse(edit.isShowing());
				select(list, "operator2");
				// The login popup is put up by hand to sign in as the new user with the password
				// it was created with.
				frame.putPanel(login);
			});
			edt(() -> {
				login.getCbbUser().setSelectedItem("operator2");
				login.getFtfPwd().setText("pw");
			});
			edt(login.getBtnValider()::doClick);
			edt(() -> {
				assertFalse(login.isShowing());
				// After the login, the global current-user node holds the name "operator2".
				assertEquals("operator2", DefaultContext.getGlobalContext().getCurrentUserNode().getNameNode().getValue());
				select(list, "operator2");
			});

			// Editing the selected user opens the form on INVALID_CURRENT_PWD. The current
			// password "pw" has to be entered before the level and the new password are accepted.
			edt(list.getBtnEdit()::doClick);
			edt(() -> {
				assertTrue(edit.isShowing());
				assertEquals(ELabelStatus.INVALID_CURRENT_PWD, edit.getLblPwdStatus().getValue());
				edit.getFtfCurrentPwd().setText("pw");
				edit.getCbbUserLevel().setSelectedItem(UserLevel.Supervisor);
				edit.getFtfNewPwd().setText("pw2");
				edit.getFtfConfirmPwd().setText("pw2");
			});
			edt(edit.getBtnValider()::doClick);
			edt(() -> {
				// The edit changed both the level, now Supervisor, and the password, "pw2" now
				// checks.
				assertEquals(UserLevel.Supervisor, auth.getUser("operator2").getLevel());
				assertTrue(auth.checkPassword("operator2", "pw2"));
			});
		} finally {
			// The cleanup removes the three panels, deletes operator2 if it exists and logs out.
			edt(() -> {
				frame.removePanel(edit);
				frame.removePanel(login);
				frame.removePanel(list);
				IUser u = auth.getUser("operator2");
				if (u != null) {
					auth.removeUser(u);
					auth.validateAllModifications();
				}
				DefaultContext.getGlobalContext().getLoggedInNode().setValue(false);
			});
		}
	}
}
