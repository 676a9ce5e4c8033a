package fr.pelnenia.impact.presenter.userManager;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.gui.userManager.UiLoginPopup;
import fr.pelnenia.impact.presenter.tools.APresenter;
import fr.m2m.capture.authentification.IUser;
import fr.m2m.capture.authentification.UserLevel;
import fr.m2m.capture.authentification.UserNode;

import javax.swing.DefaultComboBoxModel;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 * Login at start (authentication on): a user of the accounts and the password. Validate is
 * enabled only for the right password (a wrong one is reported under the field); validating makes
 * that user the current one and logs in.
 */
public class UiLoginPopupPr extends APresenter<UiLoginPopup> {

	private UserNode userNode;

	public UiLoginPopupPr(IGlobalContext context, UiLoginPopup component) {
		super(context, component);
	}

	/** Name and password typed, checked against the accounts. */
	public UserNode getUserNode() {
		if (userNode == null) {
			userNode = new UserNode(getApplication().getAuthentificationServices(), "", UserLevel.Operator, "");
		}
		return userNode;
	}

	@Override
	public void install() {
		super.install();
		addAction("Home_LoginPopup_Validate", getComponent().getBtnValider());
		addAction("Home_LoginPopup_Cancel", getComponent().getBtnAnnuler());
		addSynchro(getUserNode().getNameNode().createSynchro(getComponent().getCbbUser(), "selectedItem"));
		addSynchro(getUserNode().getPasswordNode().createSynchro(getComponent().getFtfPwd(), "text"));
		addSynchro(getUserNode().getVisibleIncorrectPwdNode().createUniSynchro(getComponent().getLblIncorrectPwd(), "visible"));
		addSynchro(getUserNode().getCheckPwdNode().createUniSynchro(getComponent().getBtnValider(), "enabled"));
	}

	@Override
	protected void entryRoutine() {
		super.entryRoutine();
		// A password typed before is not shown again
		getUserNode().getPasswordNode().setValue("");
		// The users added since the popup was made are offered too
		DefaultComboBoxModel<String> users = new DefaultComboBoxModel<String>();
		for (IUser user : getApplication().getAuthentificationServices().getUsers()) {
			users.addElement(user.getName());
		}
		getComponent().getCbbUser().setModel(users);
		Object selected = getComponent().getCbbUser().getSelectedItem();
		getUserNode().getNameNode().setValue(selected == null ? "" : selected.toString());
	}

	@EventTopicSubscriber(topic = "Home_LoginPopup_Validate")
	public void onLoginValidate(String topic, Object data) {
		if (!isActive() || !Boolean.TRUE.equals(getUserNode().getCheckPwdNode().getValue())) {
			return;
		}
		IUser user = getApplication().getAuthentificationServices().getUser(getUserNode().getNameNode().getValue());
		getContext().getCurrentUserNode().getNameNode().setValue(user.getName());
		getContext().getCurrentUserNode().getLevelNode().setValue(user.getLevel());
		getFrameImpact().removePanel(getComponent());
		getContext().getLoggedInNode().setValue(true);
	}

	@EventTopicSubscriber(topic = "Home_LoginPopup_Cancel")
	public void onLoginCancel(String topic, Object data) {
		if (isActive()) {
			getFrameImpact().removePanel(getComponent());
		}
	}

	@Override
	protected void preInitModel() {
	}

	@Override
	protected void validateModel() {
	}
}
