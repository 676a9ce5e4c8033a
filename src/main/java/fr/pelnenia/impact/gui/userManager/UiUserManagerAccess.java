/*
 * Builds the popup that asks for a login and password before user management opens: a login combo,
 * a password field and an incorrect-password message, laid out in three rows. The combo is filled
 * with a single entry, the administrator's name, read from the application's authentication
 * services when the combo is first built. Each component is created lazily by its getter and kept
 * afterwards. The user list manager popup it leads to is likewise built once on demand and
 * returned again on later calls.
 */
package fr.pelnenia.impact.gui.userManager;

import fr.pelnenia.impact.core.swing.combobox.ImpactComboBox;
import fr.pelnenia.impact.core.swing.label.ImpactLabel;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.gui.tools.EmptyImpactPopupCancelValid;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.ImpactMatrixPanel;
import fr.pelnenia.impact.swing.renderer.CellRenderer;
import fr.m2m.resources.LocalizedString;

import java.awt.BorderLayout;
import java.awt.Insets;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Popup permettant d'accéder à la gestion des utilisateurs
 */
public class UiUserManagerAccess extends EmptyImpactPopupCancelValid {

	private ImpactMatrixPanel panel;
	private ImpactLabel lblUserLevel;
	private ImpactComboBox<String> cbbUser;
	private ImpactLabel lblPwd;
	private JPasswordField ftfPwd;
	private ImpactLabel lblIncorrectPwd;
	private UiUserListManager uiUserManager;

	public UiUserManagerAccess() {
		super(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Home.PopUpUserManagerAccess.TITLE),
				300);
	}

	@Override
	public void initIHM() {
		super.initIHM();
		// Components are built after the base popup's setup. Building the combo here calls
		// getApplication(), so the application must be reachable at that point.
		initComponents();
	}

	private void initComponents() {
		// Défini les colonnes/lignes utiles du panel.
		int[] cols = { 10, 60, 180, 10 };
		int[] rows = { 0, 0, 0 };
		panel = new ImpactMatrixPanel();
		panel.setDefaultInsets(new Insets(8, 5, 5, 5));
		panel.setLayout(true, cols, rows);

		int curRow = 0;
		panel.addComponent(getLblUserLevel(), 1, curRow);
		panel.addComponent(getCbbUser(), 2, curRow);

		curRow++;
		panel.addComponent(getLblPwd(), 1, curRow);
		panel.addComponent(getFtfPwd(), 2, curRow);

		curRow++;
		// The message starts under the password field at column 2 and spans 2 columns, reaching
		// into the right-hand margin column.
		panel.addComponent(getLblIncorrectPwd(), 2, curRow, 2, 1, 10);

		getContentPanel().add(panel, BorderLayout.CENTER);
	}

	public ImpactLabel getLblUserLevel() {
		if (lblUserLevel == null) {
			lblUserLevel = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(),
					LocalizedResources.Specific.Home.Login.LBL_LOGIN));
			// Trailing alignment pushes the caption against the field in the next column; the
			// password caption does the same.
			lblUserLevel.setHorizontalAlignment(SwingConstants.TRAILING);
		}
		return lblUserLevel;
	}

	public ImpactComboBox<String> getCbbUser() {
		if (cbbUser == null) {
			cbbUser = UiFactory.createComboBox(new CellRenderer(2));
			String[] users = new String[1];
			// The model holds exactly one name, the administrator's, so no other account can be
			// picked from this combo.
			users[0] = getApplication().getAuthentificationServices().getAdministrator().getName();
			DefaultComboBoxModel<String> model = new DefaultComboBoxModel<>(users);
			cbbUser.setModel(model);

		}
		return cbbUser;
	}

	public ImpactLabel getLblPwd() {
		if (lblPwd == null) {
			lblPwd = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(),
					LocalizedResources.Specific.Home.Login.LBL_PASSWORD));
			lblPwd.setHorizontalAlignment(SwingConstants.TRAILING);
		}
		return lblPwd;
	}

	public JPasswordField getFtfPwd() {
		if (ftfPwd == null) {
			ftfPwd = UiFactory.createPasswordField(true);
			ftfPwd.setHorizontalAlignment(JTextField.LEFT);
		}
		return ftfPwd;
	}

	public ImpactLabel getLblIncorrectPwd() {
		if (lblIncorrectPwd == null) {
			lblIncorrectPwd = UiLabelFactory.createLabelParametre(new LocalizedString(
					ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Home.Login.MSG_INCORRECT_PASSWORD));
			// Drawn in the invalid-text color and centred, so it reads as an error beneath the
			// inputs.
			lblIncorrectPwd.setForeground(UiColorFactory.General.Validation.Invalid.TEXT_NOT_VALID);
			lblIncorrectPwd.setHorizontalAlignment(SwingConstants.CENTER);
		}
		return lblIncorrectPwd;
	}

	public UiUserListManager getUiUserListManager() {
		if (uiUserManager == null) {
			// Created through UiFactory on first call and returned again afterwards, so the same
			// manager popup is reused each time it is asked for.
			uiUserManager = UiFactory.createUi(UiUserListManager.class);
		}
		return uiUserManager;
	}

}
