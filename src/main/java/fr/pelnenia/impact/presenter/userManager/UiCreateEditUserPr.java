/*
 * Runs the user account form in two modes read from the user list presenter's edit mode: creation
 * with a free name, and edition of the selected user, whose name is locked and whose current
 * password must be typed. Form fields are synchronised into nodes; a status node derived from them
 * picks the message shown, and a second derived node enables Validate only for a non-empty name
 * with no message. entryRoutine fills the nodes on each display, and the Validate and Cancel event
 * handlers act only while this presenter is active.
 */
package fr.pelnenia.impact.presenter.userManager;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.gui.userManager.UiCreateEditUser;
import fr.pelnenia.impact.gui.userManager.UiCreateEditUser.ELabelStatus;
import fr.pelnenia.impact.gui.userManager.UiCreateEditUser.USER_LIST_EDITMODE;
import fr.pelnenia.impact.presenter.tools.APresenter;
import fr.m2m.capture.authentification.IAuthentificationServices;
import fr.m2m.capture.authentification.IUser;
import fr.m2m.capture.authentification.UserLevel;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 * Presenter of the creation (name, level, password twice) or edition (level and password of the
 * user selected in the user list, after his current password) of a user account. The status line
 * tells why Validate is off: a name already taken, a wrong current password, a confirmation that
 * differs; an empty name is refused too. Validating writes the account and reloads the user list.
 */
public class UiCreateEditUserPr extends APresenter<UiCreateEditUser> {

	private final INode<String> nameNode = NodeFactory.getInstance().createExternalNode("");
	private final INode<UserLevel> levelNode = NodeFactory.getInstance().createExternalNode(UserLevel.Operator);
	private final INode<String> currentPwdNode = NodeFactory.getInstance().createExternalNode("");
	private final INode<String> newPwdNode = NodeFactory.getInstance().createExternalNode("");
	private final INode<String> confirmPwdNode = NodeFactory.getInstance().createExternalNode("");
	/**
	 * Built on first use, since it depends on the user list presenter's edit mode node.
	 */
	private AComputeNode<ELabelStatus> statusNode;

	public UiCreateEditUserPr(IGlobalContext context, UiCreateEditUser component) {
		super(context, component);
	}

	/**
	 * Both the edit mode and the selected user come from the user list presenter reached through
	 * the home panels.
	 */
	private UiUserListManagerPr getUserListManagerPr() {
		return getUiPresenter(getFrameImpact().getUiImpact().getUiAccueil().getUiUserManagerAccess().getUiUserListManager(), UiUserListManagerPr.class);
	}

	private boolean isEdit() {
		return getUserListManagerPr().getEditModeNode().getValue() == USER_LIST_EDITMODE.EDIT;
	}

	private AComputeNode<ELabelStatus> getStatusNode() {
		if (statusNode == null) {
			// Recomputed whenever the name, any password field or the edit mode changes.
			statusNode = new AComputeNode<ELabelStatus>(ELabelStatus.class, nameNode, currentPwdNode, newPwdNode, confirmPwdNode,
					getUserListManagerPr().getEditModeNode()) {
				@Override
				protected ELabelStatus computePropertyValue() {
					IAuthentificationServices auth = getApplication().getAuthentificationServices();
					// The checks run in order and the first failure wins; for example, editing
					// with a wrong current password and a differing confirmation shows
					// INVALID_CURRENT_PWD only.
					if (!isEdit() && auth.getUser(nameNode.getValue()) != null) {
						return ELabelStatus.USER_EXISTS;
					} else if (isEdit() && !auth.checkPassword(nameNode.getValue(), currentPwdNode.getValue())) {
						return ELabelStatus.INVALID_CURRENT_PWD;
					} else if (!newPwdNode.getValue().equals(confirmPwdNode.getValue())) {
						return ELabelStatus.INVALID_CONFIRM_PWD;
					}
					return ELabelStatus.DISPLAY_NONE;
				}
			};
		}
		return statusNode;
	}

	@Override
	public void install() {
		super.install();
		addAction("Home_CreateEditUser_Validate", getComponent().getBtnValider());
		addAction("Home_CreateEditUser_Cancel", getComponent().getBtnAnnuler());

		addSynchro(nameNode.createSynchro(getComponent().getFtfUserName(), "value"));
		addSynchro(levelNode.createSynchro(getComponent().getCbbUserLevel(), "selectedItem"));
		addSynchro(currentPwdNode.createSynchro(getComponent().getFtfCurrentPwd(), "text"));
		addSynchro(newPwdNode.createSynchro(getComponent().getFtfNewPwd(), "text"));
		addSynchro(confirmPwdNode.createSynchro(getComponent().getFtfConfirmPwd(), "text"));
		addSynchro(getStatusNode().createUniSynchro(getComponent().getLblPwdStatus(), "value"));
		addSynchro(new AComputeNode<Boolean>(Boolean.class, nameNode, getStatusNode()) {
			@Override
			protected Boolean computePropertyValue() {
				// An empty name gives no status message, so it is refused here instead.
				return nameNode.getValue() != null && !nameNode.getValue().isEmpty() && getStatusNode().getValue() == ELabelStatus.DISPLAY_NONE;
			}
		}.createUniSynchro(getComponent().getBtnValider(), "enabled"));
	}

	@Override
	protected void entryRoutine() {
		super.entryRoutine();
		// Edition: the user selected in the list, whose name stays; creation: a new operator
		IUser user = isEdit() ? getUserListManagerPr().getComponent().getList().getSelectedValue() : null;
		// In edition the name comes from the selected user and cannot be edited; in creation it
		// starts empty with the Operator level.
		nameNode.setValue(user == null ? "" : user.getName());
		levelNode.setValue(user == null ? UserLevel.Operator : user.getLevel());
		// Passwords are cleared on every display so nothing typed before is kept.
		currentPwdNode.setValue("");
		newPwdNode.setValue("");
		confirmPwdNode.setValue("");
		getComponent().getFtfUserName().setEditable(user == null);
		getComponent().getLblCurrentPwd().setVisible(user != null);
		getComponent().getFtfCurrentPwd().setVisible(user != null);
	}

	@EventTopicSubscriber(topic = "Home_CreateEditUser_Validate")
	public void onCreateEditUserValidate(String topic, Object data) {
		// Event topics reach every subscriber, so only the active presenter acts.
		if (!isActive()) {
			return;
		}
		IAuthentificationServices auth = getApplication().getAuthentificationServices();
		// addUser is called in both modes with the shown name, typed level and new password, and
		// validateAllModifications then commits the change.
		auth.addUser(nameNode.getValue(), levelNode.getValue(), newPwdNode.getValue());
		auth.validateAllModifications();
		// The panel closes before the list reloads; clearing the selection to -1 leaves no user
		// selected afterwards.
		getFrameImpact().removePanel(getComponent());
		getUserListManagerPr().updateModel();
		getUserListManagerPr().getSelectedIndexNode().setValue(-1);
	}

	@EventTopicSubscriber(topic = "Home_CreateEditUser_Cancel")
	public void onCreateEditUserCancel(String topic, Object data) {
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
