/*
 * Controls the access screen that guards the user manager: the operator has to enter the
 * administrator's password before the user list opens. A UserNode for the administrator holds the
 * typed password, and its nodes drive the password field, the incorrect-password label and whether
 * Validate is enabled. On each entry the password is cleared and the name combo is filled with
 * only the administrator's name. Validate swaps this panel for the user list manager and sets the
 * logged-in node to true.
 */
package fr.pelnenia.impact.presenter.userManager;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.gui.userManager.UiUserManagerAccess;
import fr.pelnenia.impact.presenter.tools.APresenter;
import fr.m2m.capture.authentification.UserLevel;
import fr.m2m.capture.authentification.UserNode;

import javax.swing.DefaultComboBoxModel;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class UiUserManagerAccessPr extends APresenter<UiUserManagerAccess> {

	public UiUserManagerAccessPr(IGlobalContext context, UiUserManagerAccess component) {
		super(context, component);
	}

	@Override
	public void install() {
		super.install();

		addAction("Home_UserManagerAccess_Validate", getComponent().getBtnValider());
		addAction("Home_UserManagerAccess_Cancel", getComponent().getBtnAnnuler());

		addSynchro(getUserNode().getPasswordNode().createSynchro(getComponent().getFtfPwd(), "text"));
		addSynchro(getUserNode().getVisibleIncorrectPwdNode().createUniSynchro(getComponent().getLblIncorrectPwd(),
				"visible"));
		// Validate is enabled only while the check-password node is true, so the validate handler
		// can run only after that check passes.
		addSynchro(getUserNode().getCheckPwdNode().createUniSynchro(getComponent().getBtnValider(), "enabled"));
	}

	private UserNode userNode;

	public UserNode getUserNode() {
		if (userNode == null) {
			// Created once, with the name "admin" and an empty password; entryRoutine then
			// replaces the name with the administrator's name from the services.
			userNode = new UserNode(getApplication().getAuthentificationServices(), "admin", UserLevel.Administrator, "");
		}
		return userNode;
	}

	@EventTopicSubscriber(topic = "Home_UserManagerAccess_Validate")
	public void onHomeManageUserAccessValidate(String topic, UiUserManagerAccessPr data) {
		getFrameImpact().removePanel(getComponent());

		getFrameImpact().putPanel(getComponent().getUiUserListManager());

		getContext().getLoggedInNode().setValue(true);
	}

	@EventTopicSubscriber(topic = "Home_UserManagerAccess_Cancel")
	public void onHomeManageUserAccessCancel(String topic, UiUserManagerAccessPr data) {
		getFrameImpact().removePanel(getComponent());
	}

	@Override
	protected void validateModel() {
	}

	@Override
	protected void preInitModel() {
	}

	@Override
	protected void entryRoutine() {
		super.entryRoutine();
		// Clearing the password on every entry stops a previously typed password from staying in
		// the field.
		getUserNode().getPasswordNode().setValue("");
		getUserNode().getNameNode().setValue(
				getApplication().getAuthentificationServices().getAdministrator().getName());
		updateModel();
	}

	private void updateModel() {
		DefaultComboBoxModel<String> userNameModel = new DefaultComboBoxModel<String>();
		// The combo holds the administrator's name only, and updateUI makes the component refresh
		// with the new model.
		userNameModel.addElement(getApplication().getAuthentificationServices().getAdministrator().getName());
		getComponent().getCbbUser().setModel(userNameModel);
		getComponent().getCbbUser().updateUI();
	}
}
