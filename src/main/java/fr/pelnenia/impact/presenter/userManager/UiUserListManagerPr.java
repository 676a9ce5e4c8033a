/*
 * Runs the user-list management screen: it loads every user from the authentication services into
 * the list and lets the operator add, edit or delete users, with deletion confirmed through a
 * popup. install ties each button to an event topic and binds three nodes to widgets: the
 * authentication preference, the list's selected index and the create/edit panel's edit mode. A
 * trigger that depends on the selected-index node re-evaluates which buttons are enabled whenever
 * the selection changes. entryRoutine reloads the list and clears the selection each time the
 * screen is entered.
 */
package fr.pelnenia.impact.presenter.userManager;

import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.gui.userManager.UiCreateEditUser;
import fr.pelnenia.impact.gui.userManager.UiUserListManager;
import fr.pelnenia.impact.presenter.accueil.preferences.UiPrefSystemPr;
import fr.pelnenia.impact.presenter.tools.APresenter;
import fr.m2m.capture.authentification.IAuthentificationServices;
import fr.m2m.capture.authentification.IUser;
import fr.m2m.capture.authentification.UserLevel;

import javax.swing.DefaultListModel;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class UiUserListManagerPr extends APresenter<UiUserListManager> {
	public UiUserListManagerPr(IGlobalContext context, UiUserListManager component) {
		super(context, component);
	}

	@Override
	protected void entryRoutine() {
		super.entryRoutine();
		updateModel();
		// The selected-index node is bound to the list's selectedIndex, so -1 clears any selection
		// left over from before the model was replaced.
		getSelectedIndexNode().setValue(-1);
	}

	@Override
	public void install() {
		super.install();
		// Each topic name matches one of the @EventTopicSubscriber handlers below, which is how a
		// button press reaches its handler.
		addAction("Home_UserListManager_Add", getComponent().getBtnAdd());
		addAction("Home_UserListManager_Delete", getComponent().getBtnDelete());
		addAction("Home_UserListManager_Edit", getComponent().getBtnEdit());
		addAction("Home_UserListManager_Validate", getComponent().getBtnValider());
		addAction("Home_UserListManager_Cancel", getComponent().getBtnAnnuler());
		addAction("Home_DeleteUser_Validate", getComponent().getDeletePopup().getBtnValider());
		addAction("Home_DeleteUser_Cancel", getComponent().getDeletePopup().getBtnAnnuler());

		// The authentication choice lives in the system preferences presenter's node, so this
		// combo edits the same value that the Validate handler later commits through valider().
		addSynchro(getUiPrefSystemPr().getContext().getPreferencesNode().getAuthentificationNode().createSynchro(getComponent().getSelectAuthentification(), "selectedItem"));

		addSynchro(getSelectedIndexNode().createSynchro(getComponent().getUiUserList().getList(), "selectedIndex"));

		addSynchro(getEditModeNode().createUniSynchro(getComponent().getUiCreateEditUser(), "editMode"));

		// Invalidating once right after registering gives the Edit and Delete buttons their
		// initial state before any selection change happens.
		addActivityUpdate(getUpdateListTrigger());
		getUpdateListTrigger().invalidate();
	}

	private UiPrefSystemPr getUiPrefSystemPr() {
		return getUiPresenterEx(getFrameImpact().getUiImpact().getUiPrefSystem(), UiPrefSystemPr.class);
	}

	private INode<UiCreateEditUser.USER_LIST_EDITMODE> editModeNode;

	/**
	 * Lazily created with CREATE as its default; the Add and Edit handlers set it just before
	 * showing the create/edit panel, which receives it through the synchro made in install.
	 */
	public INode<UiCreateEditUser.USER_LIST_EDITMODE> getEditModeNode() {
		if (editModeNode == null) {
			editModeNode = NodeFactory.getInstance().createExternalNode(UiCreateEditUser.USER_LIST_EDITMODE.CREATE);
		}
		return editModeNode;
	}

	private INode<Integer> selectedIndexNode;
	/**
	 * Lazily created with -1, the Swing value for no selected row.
	 */
	public INode<Integer> getSelectedIndexNode() {
		if (selectedIndexNode == null) {
			selectedIndexNode = NodeFactory.getInstance().createExternalNode(-1);
		}
		return selectedIndexNode;
	}

	/**
	 * Edit needs only a selected row, while Delete also needs a user who is not an Administrator;
	 * for example, selecting the administrator gives Edit enabled and Delete disabled.
	 */
	public void updateComponent() {
		IUser u = getComponent().getUiUserList().getList().getSelectedValue();
		boolean enabled = u != null;
		getComponent().getBtnEdit().setEnabled(enabled);
		// the administrator can be edited but never deleted
		if (u != null && u.getLevel() == UserLevel.Administrator) {
			enabled = false;
		}
		getComponent().getBtnDelete().setEnabled(enabled);
	}

	@Override
	protected void validateModel() {
	}

	@Override
	protected void preInitModel() {
	}

	public void updateModel() {
		// A fresh model is built on every call, so users removed from the services disappear from
		// the list instead of lingering in the old model.
		DefaultListModel<IUser> model = new DefaultListModel<IUser>();
		for (IUser user : getApplication().getAuthentificationServices().getUsers()) {
			model.addElement(user);
		}
		getComponent().getList().setModel(model);
	}

	@EventTopicSubscriber(topic = "Home_UserListManager_Validate")
	public void onHomeUserListManagerValidate(String topic, UiUserListManagerPr data) {
		// Commits the preference values, including the authentication choice bound in install,
		// before the panel is closed.
		getUiPrefSystemPr().valider();
		getFrameImpact().removePanel(getComponent());
	}

	@EventTopicSubscriber(topic = "Home_UserListManager_Cancel")
	public void onHomeUserListManagerCancel(String topic, UiUserListManagerPr data) {
		getFrameImpact().removePanel(getComponent());
	}

	@EventTopicSubscriber(topic = "Home_UserListManager_Add")
	public void onHomeUserListManagerAdd(String topic, UiUserListManagerPr data) {
		getEditModeNode().setValue(UiCreateEditUser.USER_LIST_EDITMODE.CREATE);
		getFrameImpact().putPanel(getComponent().getUiCreateEditUser());
	}

	@EventTopicSubscriber(topic = "Home_UserListManager_Edit")
	public void onHomeUserListManagerEdit(String topic, UiUserListManagerPr data) {
		IAuthentificationServices auth = getApplication().getAuthentificationServices();
		// The user is looked up again by name in the services, and if no match comes back the edit
		// panel is not opened.
		IUser user = auth.getUser(getComponent().getUiUserList().getList().getSelectedValue().getName());
		if (user == null) {
			// 	TODO waring à afficher à l'utilisateur. Faire une popup.
			return;
		}
		getEditModeNode().setValue(UiCreateEditUser.USER_LIST_EDITMODE.EDIT);
		getFrameImpact().putPanel(getComponent().getUiCreateEditUser());
	}

	@EventTopicSubscriber(topic = "Home_UserListManager_Delete")
	public void onHomeUserListManagerDelete(String topic, UiUserListManagerPr data) {
		IAuthentificationServices auth = getApplication().getAuthentificationServices();
		IUser user = auth.getUser(getComponent().getUiUserList().getList().getSelectedValue().getName());
		if (user == null) {
			// 	TODO waring à afficher à l'utilisateur. Faire une popup.
			return;
		}

		// The administrator never reaches the confirmation popup, which adds a second guard beside
		// the disabled Delete button.
		if (user.getLevel() != UserLevel.Administrator) {
			getFrameImpact().putPanel(getComponent().getDeletePopup());
		}
	}

	@EventTopicSubscriber(topic = "Home_DeleteUser_Validate")
	public void onHomeDeleteUserValidate(String topic, UiUserListManagerPr data) {
		IAuthentificationServices auth = getApplication().getAuthentificationServices();
		IUser user = auth.getUser(getComponent().getUiUserList().getList().getSelectedValue().getName());
		if (user != null) {
			auth.removeUser(user);
		}

		// The removal is committed with validateAllModifications, then the list is rebuilt and the
		// selection reset so that no row still points at the removed user.
		auth.validateAllModifications();
		updateModel();
		getSelectedIndexNode().setValue(-1);
		getFrameImpact().removePanel(getComponent().getDeletePopup());
	}

	@EventTopicSubscriber(topic = "Home_DeleteUser_Cancel")

	public void onHomeDeleteUserCancel(String topic, UiUserListManagerPr data) {
		IAuthentificationServices auth = getApplication().getAuthentificationServices();
		// Any pending modifications in the authentication services are rolled back before the
		// popup is closed.
		auth.discardAllModifications();
		getFrameImpact().removePanel(getComponent().getDeletePopup());
		getSelectedIndexNode().setValue(-1);
	}

	private AMultiInvalidationTrigger updateListTrigger;

	public AMultiInvalidationTrigger getUpdateListTrigger() {
		if (updateListTrigger == null) {
			// Each invalidation of the selected-index dependency calls updateComponent, which
			// keeps the button states in step with the selection.
			updateListTrigger = new AMultiInvalidationTrigger(this) {
				@Override
				protected void invalidated() {
					updateComponent();
				}
			};
			updateListTrigger.addDependencies(new INodeBinding[] { getSelectedIndexNode() });
		}
		return updateListTrigger;
	}
}
