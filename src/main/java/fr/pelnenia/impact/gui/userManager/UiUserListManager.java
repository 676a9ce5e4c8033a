/*
 * Builds the popup that manages users of the authentication module: an on/off selector with its
 * caption on the first row, and the user list panel below. Each child component is made lazily by
 * its getter and kept in a field, so later calls return the same instance. The button, renderer
 * and list getters reach into the embedded UiUserList, so a controller can wire all its behaviour
 * through this popup alone. The create/edit popup and the delete confirmation are built only when
 * first asked for.
 */
package fr.pelnenia.impact.gui.userManager;

import fr.pelnenia.impact.core.swing.label.ImpactLabel;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.gui.tools.EmptyImpactPopupCancelValid;
import fr.pelnenia.impact.gui.tools.ImpactPopupCancelValid;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.button.CustomedBoolChoiceSelector;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.ImpactMatrixPanel;
import fr.m2m.capture.authentification.IUser;
import fr.m2m.resources.LocalizedString;

import java.awt.BorderLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Popup de gestion des utilisateurs du module d'authentification
 */
public class UiUserListManager extends EmptyImpactPopupCancelValid {

	private ImpactMatrixPanel panel;
	private ImpactLabel lblActivation;
	private UiUserList userList;
	private JPanel pnlList;
	private CustomedBoolChoiceSelector selectAuthentification;
	private UiCreateEditUser uiCreateEditUser;
	private ImpactPopupCancelValid deletePopup;

	public UiUserListManager() {
		super(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Home.PopUpUserManager.TITLE), 450);
	}

	@Override
	public void initIHM() {
		// The base popup's setup runs first; only then are this popup's components built and added
		// to getContentPanel().
		super.initIHM();
		initComponents();
	}

	private void initComponents() {
		// Défini les colonnes/lignes utiles du panel.
		int[] cols = { 10, 280, 100, 10 };
		int[] rows = { 60, 220, 0 };
		panel = new ImpactMatrixPanel();
		panel.setDefaultInsets(new Insets(8, 5, 5, 5));
		panel.setLayout(true, cols, rows);

		int curRow = 0;
		panel.addComponent(getLblActivation(), 1, curRow);
		panel.addComponent(getSelectAuthentification(), 2, curRow);

		curRow++;
		// The list panel starts at column 1 and spans 2 columns and 1 row, so it covers the width
		// of both the caption and the selector above it.
		panel.addComponent(getPnlList(), 1, curRow, 2, 1, 10, 1);

		getContentPanel().add(panel, BorderLayout.CENTER);
	}

	public ImpactLabel getLblActivation() {
		if (lblActivation == null) {
			lblActivation = UiLabelFactory.createLabelParametre(new LocalizedString(
					ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Home.PopUpUserManager.MSG_ACTIVATE_AUTHENTIFICATION));
			lblActivation.setHorizontalAlignment(SwingConstants.LEFT);
		}
		return lblActivation;
	}

	public UiUserList getUiUserList() {
		if (userList == null) {
			userList = new UiUserList();
		}
		return userList;
	}

	public JPanel getPnlList() {
		if (pnlList == null) {
			pnlList = UiPanelFactoryUtils.createBasicPanel();
			pnlList.setLayout(new BorderLayout(0, 0));
			// Calling getUiUserList here creates the list as soon as this panel is built, so the
			// delegating getters below all work on that single instance.
			pnlList.add(getUiUserList(), BorderLayout.CENTER);
		}
		return pnlList;
	}

	public CustomedBoolChoiceSelector getSelectAuthentification() {
		if (selectAuthentification == null) {
			selectAuthentification = new CustomedBoolChoiceSelector(CustomedBoolChoiceSelector.PredefinedMode.ON_OFF_MODE);
		}
		return selectAuthentification;
	}

	// Methodes utiles pour gerer l'ihm depuis le controller
	public JButton getBtnDelete() {
		// These delegates go through getUiUserList, so they create the list if it does not exist
		// yet rather than returning null.
		return getUiUserList().getBtnDelete();
	}

	public JButton getBtnAdd() {
		return getUiUserList().getBtnAdd();
	}

	public JButton getBtnEdit() {
		return getUiUserList().getBtnEdit();
	}

	public UiUserListRenderer getRenderer() {
		return getUiUserList().getRenderer();
	}

	public JList<IUser> getList() {
		return getUiUserList().getList();
	}

	public UiCreateEditUser getUiCreateEditUser() {
		// Built through UiFactory on first request and reused afterwards, so state left in it
		// carries over between uses.
		if (uiCreateEditUser == null) {
			uiCreateEditUser = UiFactory.createUi(UiCreateEditUser.class);
		}
		return uiCreateEditUser;
	}

	public ImpactPopupCancelValid getDeletePopup() {
		if (deletePopup == null) {
			// The title and the message both come from the PopUpEditUserAccount keys. The message
			// is set once at creation, so every delete confirmation shows the same text.
			deletePopup = UiFactory.createImpactPopupCancelValid(new LocalizedString(
					ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Home.PopUpEditUserAccount.DELETE_USER));
			deletePopup.setMessage(new LocalizedString(ResourceService.getDefault().getBundle(),
					LocalizedResources.Specific.Home.PopUpEditUserAccount.MSG_DELETE_USER));
		}
		return deletePopup;
	}
}
