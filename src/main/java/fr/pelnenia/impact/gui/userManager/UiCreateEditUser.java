package fr.pelnenia.impact.gui.userManager;

import fr.pelnenia.impact.core.swing.combobox.ImpactComboBox;
import fr.pelnenia.impact.core.swing.label.ImpactLabel;
import fr.pelnenia.impact.core.swing.label.ImpactLabelMulti;
import fr.pelnenia.impact.core.swing.textField.ImpactPasswordField;
import fr.pelnenia.impact.core.swing.textField.ImpactTextField;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.gui.tools.EmptyImpactPopupCancelValid;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.ImpactMatrixPanel;
import fr.m2m.capture.authentification.UserLevel;
import fr.m2m.resources.ILocalizedString;
import fr.m2m.resources.IResourceBundleKey;
import fr.m2m.resources.LocalizedString;

import java.awt.BorderLayout;

import javax.swing.DefaultComboBoxModel;
import javax.swing.SwingConstants;

/**
 * Popup for creating or editing a user account. It holds the user name, user level, current, new
 * and confirmation passwords, and a status line. The title follows the edit mode.
 */
@SuppressWarnings("serial")
public class UiCreateEditUser extends EmptyImpactPopupCancelValid
{

	// Main panel
	private ImpactMatrixPanel panel;

	private ImpactLabel lblUserName;
	private ImpactTextField ftfUserName;
	private ImpactLabel lblUserLevel;
	private ImpactComboBox<UserLevel> cbbUserLevel;
	private ImpactLabel lblCurrentPwd;
	private ImpactPasswordField ftfCurrentPwd;
	private ImpactLabel lblNewPwd;
	private ImpactPasswordField ftfNewPwd;
	private ImpactLabel lblConfirmPwd;
	private ImpactPasswordField ftfConfirmPwd;
	private ImpactLabelMulti<ELabelStatus> lblPwdStatus;

	/** The edit mode of the panel is used to adapt the title. **/
	public enum USER_LIST_EDITMODE implements IResourceBundleKey
	{
		/**
		 * Each mode maps to a title key, and getKey returns that key's string.
		 */
		CREATE(LocalizedResources.Specific.Home.PopUpEditUserAccount.TITLE_CREATE), EDIT(
				LocalizedResources.Specific.Home.PopUpEditUserAccount.TITLE_EDIT);

		IResourceBundleKey key;

		/**
		 * Constructor.
		 * 
		 * @param key
		 *            the {@link IResourceBundleKey} value.
		 */
		USER_LIST_EDITMODE(IResourceBundleKey key)
		{
			this.key = key;
		}

		/**
		 * Getter for the key of the action.
		 * 
		 * @return the action key.
		 */
		@Override
		public String getKey()
		{
			return key.getKey();
		}

	};

	/** The Localized String when the edit mode is CREATE. **/
	private final ILocalizedString CREATE_LSTR = new LocalizedString(ResourceService.getDefault().getBundle(),
			LocalizedResources.Specific.Home.PopUpEditUserAccount.TITLE_CREATE);

	/** The Localized String when the edit mode is EDIT. **/
	private final ILocalizedString EDIT_LSTR = new LocalizedString(ResourceService.getDefault().getBundle(),
			LocalizedResources.Specific.Home.PopUpEditUserAccount.TITLE_EDIT);

	/** The current edit mode of the panel. **/
	private USER_LIST_EDITMODE editMode;

	/**
	 * Enumeration for the status label. Each label value has an associated message.
	 */
	public enum ELabelStatus implements IResourceBundleKey
	{
		INVALID_CURRENT_PWD(LocalizedResources.Specific.Home.PopUpEditUserAccount.INVALID_CURRENT_PWD),
		INVALID_CONFIRM_PWD(LocalizedResources.Specific.Home.PopUpEditUserAccount.INVALID_CONFIRM_PWD),
		USER_EXISTS(LocalizedResources.Specific.Home.PopUpEditUserAccount.USER_EXISTS),
		DISPLAY_NONE(LocalizedResources.Specific.Home.PopUpEditUserAccount.DISPLAY_NONE);

		IResourceBundleKey key;

		/**
		 * Constructor.
		 * 
		 * @param key
		 *            the {@link IResourceBundleKey} value.
		 */
		ELabelStatus(IResourceBundleKey key)
		{
			this.key = key;
		}

		/**
		 * Getter for the key of the action.
		 * 
		 * @return the action key.
		 */
		@Override
		public String getKey()
		{
			return key.getKey();
		}
	}

	/**
	 * Constructor.
	 */
	public UiCreateEditUser()
	{
		// Height is 440. The title starts as the CREATE title, and editMode stays null until
		// setEditMode is called.
		super(new LocalizedString(ResourceService.getDefault().getBundle(),
				LocalizedResources.Specific.Home.PopUpEditUserAccount.TITLE_CREATE), 440);
	}

	@Override
	public void initIHM()
	{
		super.initIHM();
		initComponents();
	}

	/**
	 * Initializes component display.
	 */
	private void initComponents()
	{
		// Four columns of 90, 80, 80 and 20. Labels go in column 1 and fields in column 2. The
		// status line starts at column 0 and spans all four columns.
		int[] cols = new int[] { 90, 80, 80, 20 };
		int[] rows = new int[] { 0, 0, 0, 0, 0, 0 };

		panel = new ImpactMatrixPanel();
		panel.setLayout(true, cols, rows);

		// Row 0
		int curRow = 0;
		panel.addComponent(getLblUserName(), 1, curRow);
		panel.addComponent(getFtfUserName(), 2, curRow);

		// Row 1
		curRow++;
		panel.addComponent(getLblUserLevel(), 1, curRow);
		panel.addComponent(getCbbUserLevel(), 2, curRow);

		// Row 2
		curRow++;
		panel.addComponent(getLblCurrentPwd(), 1, curRow);
		panel.addComponent(getFtfCurrentPwd(), 2, curRow);

		// Row 3
		curRow++;
		panel.addComponent(getLblNewPwd(), 1, curRow);
		panel.addComponent(getFtfNewPwd(), 2, curRow);

		// Row 4
		curRow++;
		panel.addComponent(getLblConfirmPwd(), 1, curRow);
		panel.addComponent(getFtfConfirmPwd(), 2, curRow);

		// Row 5
		curRow++;
		// The status line takes the last row, from column 0, spanning 4 columns and 1 row.
		panel.addComponent(getLblPwdStatus(), 0, curRow, 4, 1, 10);

		getContentPanel().add(panel, BorderLayout.CENTER);
	}

	/**
	 * Getter for lblUserName.
	 * 
	 * @return the instantiated lblUserName
	 */
	public ImpactLabel getLblUserName()
	{
		if (lblUserName == null)
		{
			lblUserName = UiLabelFactory
					.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(),
							LocalizedResources.Specific.Home.Login.LBL_USER_NAME));
			lblUserName.setHorizontalAlignment(SwingConstants.TRAILING);
		}
		return lblUserName;
	}

	/**
	 * Getter for ftfUserName. It instantiates the field if needed.
	 * 
	 * @return the instantiated ftfUserName.
	 */
	public ImpactTextField getFtfUserName()
	{
		if (ftfUserName == null)
		{
			ftfUserName = UiFactory.createStringTextField();
		}
		return ftfUserName;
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
			lblUserLevel = UiLabelFactory
					.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(),
							LocalizedResources.Specific.Home.Login.LBL_USER_LEVEL));
			lblUserLevel.setHorizontalAlignment(SwingConstants.TRAILING);
		}
		return lblUserLevel;
	}

	/**
	 * Getter for cbbUserLevel.
	 * 
	 * @return the instantiated cbbUserLevel
	 */
	public ImpactComboBox<UserLevel> getCbbUserLevel()
	{
		if (cbbUserLevel == null)
		{
			cbbUserLevel = UiFactory
					.createComboBox(new UserLevelCellRenderer(ResourceService.getDefault().getBundle()));
			// The model holds every UserLevel in declaration order. DefaultComboBoxModel selects
			// the first one when the array is not empty.
			DefaultComboBoxModel<UserLevel> model = new DefaultComboBoxModel<UserLevel>(UserLevel.values());
			cbbUserLevel.setModel(model);
		}
		return cbbUserLevel;
	}

	/**
	 * Getter for lblCurrentPwd.
	 * 
	 * @return the instantiated lblCurrentPwd
	 */
	public ImpactLabel getLblCurrentPwd()
	{
		if (lblCurrentPwd == null)
		{
			lblCurrentPwd = UiLabelFactory
					.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(),
							LocalizedResources.Specific.Home.Login.LBL_CURRENT_PASSWORD));
			lblCurrentPwd.setHorizontalAlignment(SwingConstants.TRAILING);
		}
		return lblCurrentPwd;
	}

	/**
	 * Getter for ftfCurrentPwd. It instantiates the field if necessary.
	 * 
	 * @return the instantiated ftfCurrentPwd.
	 */
	public ImpactPasswordField getFtfCurrentPwd()
	{
		if (ftfCurrentPwd == null)
		{
			ftfCurrentPwd = UiFactory.createPasswordField(true);
			ftfCurrentPwd.setHorizontalAlignment(SwingConstants.LEFT);
		}
		return ftfCurrentPwd;
	}

	/**
	 * Getter for lblNewPwd.
	 * 
	 * @return the instantiated lblNewPwd
	 */
	public ImpactLabel getLblNewPwd()
	{
		if (lblNewPwd == null)
		{
			lblNewPwd = UiLabelFactory.createLabelParametre(new LocalizedString(
					ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Home.Login.LBL_NEW_PASSWORD));
			lblNewPwd.setHorizontalAlignment(SwingConstants.TRAILING);
		}
		return lblNewPwd;
	}

	/**
	 * Getter for ftfNewPwd. It instantiates the field if necessary.
	 * 
	 * @return the instantiated ftfNewPwd.
	 */
	public ImpactPasswordField getFtfNewPwd()
	{
		if (ftfNewPwd == null)
		{
			ftfNewPwd = UiFactory.createPasswordField(true);
			ftfNewPwd.setHorizontalAlignment(SwingConstants.LEFT);
		}
		return ftfNewPwd;
	}

	/**
	 * Getter for lblConfirmPwd.
	 * 
	 * @return the instantiated lblConfirmPwd
	 */
	public ImpactLabel getLblConfirmPwd()
	{
		if (lblConfirmPwd == null)
		{
			lblConfirmPwd = UiLabelFactory
					.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(),
							LocalizedResources.Specific.Home.Login.LBL_CONFIRM_PASSWORD));
			lblConfirmPwd.setHorizontalAlignment(SwingConstants.TRAILING);
		}
		return lblConfirmPwd;
	}

	/**
	 * Getter for ftfConfirmPwd. It instantiates the field if necessary.
	 * 
	 * @return the instantiated ftfConfirmPwd.
	 */
	public ImpactPasswordField getFtfConfirmPwd()
	{
		if (ftfConfirmPwd == null)
		{
			ftfConfirmPwd = UiFactory.createPasswordField(true);
			ftfConfirmPwd.setHorizontalAlignment(SwingConstants.LEFT);
		}
		return ftfConfirmPwd;
	}

	/**
	 * Getter for lblPwdStatus.
	 * 
	 * @return the instantiated lblPwdStatus
	 */
	public ImpactLabelMulti<ELabelStatus> getLblPwdStatus()
	{
		if (lblPwdStatus == null)
		{
			lblPwdStatus = UiLabelFactory.createLabelMulti(ELabelStatus.class);
			// Every status, DISPLAY_NONE included, is registered with the same invalid text
			// colour.
			for (ELabelStatus e : ELabelStatus.values())
			{
				lblPwdStatus.addValue(e, new LocalizedString(ResourceService.getDefault().getBundle(), e.key),
						UiColorFactory.General.Validation.Invalid.TEXT_NOT_VALID);
			}
			lblPwdStatus.setHorizontalAlignment(SwingConstants.CENTER);
		}
		return lblPwdStatus;
	}

	/**
	 * Returns null until setEditMode has been called.
	 */
	public USER_LIST_EDITMODE getEditMode()
	{
		return editMode;
	}

	public void setEditMode(USER_LIST_EDITMODE editMode)
	{
		this.editMode = editMode;
		// Any mode other than CREATE, null included, gets the EDIT title.
		if (editMode == USER_LIST_EDITMODE.CREATE)
		{
			setPopupTitle(CREATE_LSTR);
		}
		else
		{
			setPopupTitle(EDIT_LSTR);
		}
	}

}
