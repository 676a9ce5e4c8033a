/*
 * Builds a login popup with a user combo box, a password field and an incorrect-password message,
 * laid out on a three-row matrix grid. Each getter creates its component on first call and returns
 * that same instance afterwards. initIHM runs the parent setup and then initComponents, which
 * places the components on the grid. The combo box is filled once, from the application's
 * authentication service, on first access.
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
import fr.m2m.capture.authentification.IUser;
import fr.m2m.resources.LocalizedString;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.util.Collection;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JPasswordField;
import javax.swing.SwingConstants;

/**
 * Popup for the user login.
 */
@SuppressWarnings("serial")
public class UiLoginPopup extends EmptyImpactPopupCancelValid
{

	// Main panel
	private ImpactMatrixPanel panel;

	/**
	 * Label beside the user combo box; its text comes from the login key, not a user level.
	 */
	private ImpactLabel lblUserLevel;
	private ImpactComboBox<String> cbbUser;
	private ImpactLabel lblPwd;
	private JPasswordField ftfPwd;
	private ImpactLabel lblIncorrectPwd;

	/**
	 * Constructor.
	 */
	public UiLoginPopup()
	{
		// 310 is passed as the second int to the parent constructor, the argument the save-as
		// popup names height.
		super(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Home.PopUpLogin.TITLE), 310);
	}

	@Override
	public void initIHM()
	{
		super.initIHM();
		// The grid is added to the content panel only after the parent initialization has run.
		initComponents();
	}

	/**
	 * Initializes component display.
	 */
	private void initComponents()
	{
		// Label and field sit in columns 1 and 2 (60 and 180), with the 10-wide columns 0 and 3 as
		// side margins.
		int[] cols = new int[] { 10, 60, 180, 10 };
		int[] rows = new int[] { 0, 0, 0 };

		panel = new ImpactMatrixPanel();
		panel.setDefaultInsets(new Insets(8, 5, 5, 5));
		panel.setLayout(true, cols, rows);

		// Row 0
		int curRow = 0;
		panel.addComponent(getLblUserLevel(), 1, curRow);
		panel.addComponent(getCbbUser(), 2, curRow);

		// Row 1
		curRow++;
		panel.addComponent(getLblPwd(), 1, curRow);
		panel.addComponent(getFtfPwd(), 2, curRow);

		// Row 2
		curRow++;
		// The message starts in column 1 and spans two columns, so it sits under both the label
		// and the field.
		panel.addComponent(getLblIncorrectPwd(), 1, curRow, 2, 1, 10, 1);

		getContentPanel().add(panel, BorderLayout.CENTER);
	}

	/**
	 * Getter for lblUserLevel.
	 * 
	 * @return the instantiated lblUserLevel
	 */
	public ImpactLabel getLblUserLevel()
	{
		if (lblUserLevel == null)
		{
			lblUserLevel = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Home.Login.LBL_LOGIN));
			lblUserLevel.setHorizontalAlignment(SwingConstants.TRAILING);
		}
		return lblUserLevel;
	}

	/**
	 * Getter for cbbUser.
	 * 
	 * @return the instantiated cbbUser
	 */
	public ImpactComboBox<String> getCbbUser()
	{
		if (cbbUser == null)
		{
			cbbUser = UiFactory.createComboBox(new CellRenderer(2));
			// Get the users from the authentification service.
			Collection<IUser> list = getApplication().getAuthentificationServices()
					.getUsers();
			// Add the users to the combo box.
			String[] users = new String[list.size()];
			// The array is sized to the collection, so each user fills exactly one slot in
			// iteration order; an empty collection gives an empty combo box.
			int i = 0;
			for (IUser user : list)
			{
				// Only names are stored, so the combo box yields a String name rather than the
				// IUser.
				users[i] = user.getName();
				i++;
			}
			DefaultComboBoxModel<String> model = new DefaultComboBoxModel<String>(users);
			cbbUser.setModel(model);
		}
		return cbbUser;
	}

	/**
	 * Getter for lblPwd.
	 * 
	 * @return the instantiated lblPwd
	 */
	public ImpactLabel getLblPwd()
	{
		if (lblPwd == null)
		{
			lblPwd = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Home.Login.LBL_PASSWORD));
			lblPwd.setHorizontalAlignment(SwingConstants.TRAILING);
		}
		return lblPwd;
	}

	/**
	 * Getter for ftfPwd. It instantiates the field if necessary.
	 * 
	 * @return the instantiated ftfPwd.
	 */
	public JPasswordField getFtfPwd()
	{
		if (ftfPwd == null)
		{
			ftfPwd = UiFactory.createPasswordField(true);
			ftfPwd.setHorizontalAlignment(SwingConstants.LEFT);
		}
		return ftfPwd;
	}

	/**
	 * Getter for lblIncorrectPwd.
	 * 
	 * @return the instantiated lblIncorrectPwd
	 */
	public ImpactLabel getLblIncorrectPwd()
	{
		if (lblIncorrectPwd == null)
		{
			lblIncorrectPwd = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Home.Login.MSG_INCORRECT_PASSWORD));
			// Colored with the shared invalid-text color so it matches other validation messages.
			lblIncorrectPwd.setForeground(UiColorFactory.General.Validation.Invalid.TEXT_NOT_VALID);
			lblIncorrectPwd.setHorizontalAlignment(SwingConstants.CENTER);
		}
		return lblIncorrectPwd;
	}

}
