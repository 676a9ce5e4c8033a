package fr.pelnenia.impact.gui.tools.popup.saveas;

import fr.pelnenia.impact.core.utils.io.AImpactDataFile;
import fr.pelnenia.impact.gui.tools.EmptyImpactPopupCancelValid;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.m2m.resources.ILocalizedString;
import fr.m2m.resources.IResourceBundleKey;
import fr.m2m.resources.LocalizedString;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFormattedTextField;
import javax.swing.JLabel;

/**
 * Abstract implementation for Save As popups.
 */
@SuppressWarnings("serial")
public abstract class ASaveAsFilePopup extends EmptyImpactPopupCancelValid
{

	/** The save as name field. */
	private JFormattedTextField ftfName;

	/** The root path property. */
	private String rootPath = "";

	/** The file extension property. */
	private String fileExtension = "";

	/** The Property name for the rootPath property. **/
	public final static String PN_ROOT_PATH = "rootPath";

	/**
	 * Property name fired by setFileExtension, so listeners can tell extension changes from root
	 * path changes.
	 */
	public final static String PN_FILE_EXTENSION = "fileExtension";

	/** The Localized string for the message of this popup. **/
	private final ILocalizedString lsMessage;

	/**
	 * Constructor.
	 * 
	 * @param lsTitle
	 *            the {@link ILocalizedString}
	 * @param messageKey
	 *            The {@link IResourceBundleKey}
	 * @param height
	 *            the int
	 */
	public ASaveAsFilePopup(ILocalizedString lsTitle, IResourceBundleKey messageKey, int height)
	{
		super(lsTitle, height);
		// The message is looked up once, in the default resource bundle, when the popup is built.
		this.lsMessage = new LocalizedString(ResourceService.getDefault().getBundle(), messageKey);
	}

	/**
	 * Constructor.
	 * 
	 * @param lsTitle
	 *            the {@link ILocalizedString}
	 * @param messageKey
	 *            The {@link IResourceBundleKey}
	 */
	public ASaveAsFilePopup(ILocalizedString lsTitle, IResourceBundleKey messageKey)
	{
		// Delegates with a height of -1.
		this(lsTitle, messageKey, -1);
	}

	/**
	 * Constructor.
	 * 
	 * @param lsTitle
	 *            the {@link ILocalizedString} title.
	 * @param lsMessage
	 *            the {@link ILocalizedString} message.
	 */
	public ASaveAsFilePopup(ILocalizedString lsTitle, ILocalizedString lsMessage)
	{
		// Uses the parent constructor that takes only a title, so no height is passed. The message
		// is used as given.
		super(lsTitle);
		this.lsMessage = lsMessage;
	}

	/**
	 * Initializes component display.
	 */
	private void initComponents()
	{
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Two columns: the label sits in a 100 px column with no weight, and the name field sits
		// in a 200 px column that takes all extra width (weight 1.0).
		gridBagLayout.columnWidths = new int[] { 100, 200, 0 };
		gridBagLayout.rowHeights = new int[] { 41, 0 };
		gridBagLayout.columnWeights = new double[] { 0.0, 1.0, Double.MIN_VALUE };
		gridBagLayout.rowWeights = new double[] { 1.0, Double.MIN_VALUE };
		getContentPanel().setLayout(gridBagLayout);
		JLabel lblSaveAs = UiLabelFactory.createLabelParametre(lsMessage);
		lblSaveAs.setForeground(Color.BLACK);
		GridBagConstraints gbc_lblNewName = new GridBagConstraints();
		gbc_lblNewName.anchor = GridBagConstraints.WEST;
		gbc_lblNewName.insets = new Insets(0, 0, 0, 5);
		gbc_lblNewName.gridx = 0;
		gbc_lblNewName.gridy = 0;
		getContentPanel().add(lblSaveAs, gbc_lblNewName);
		GridBagConstraints gbc_ftfName = new GridBagConstraints();
		gbc_ftfName.fill = GridBagConstraints.BOTH;
		gbc_ftfName.gridx = 1;
		gbc_ftfName.gridy = 0;
		getContentPanel().add(getFtfName(), gbc_ftfName);
		getBtnAnnuler().addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e)
			{
				// Cancel removes this popup from the frame. A new listener is added each time
				// initComponents runs.
				getFrameImpact().removePanel(ASaveAsFilePopup.this);
			}
		});
	}

	@Override
	public void initIHM()
	{
		super.initIHM();
		initComponents();
	}

	/**
	 * Setter for the save as path property.
	 * 
	 * @param rootPath
	 *            the reference.
	 */
	public void setRootPath(String rootPath)
	{
		String oldPath = this.rootPath;
		this.rootPath = rootPath;
		// Swing's firePropertyChange sends nothing when the old and new values are equal and
		// non-null.
		firePropertyChange(PN_ROOT_PATH, oldPath, rootPath);
	}

	/**
	 * Getter for the save as path property.
	 * 
	 * @return the property's value.
	 */
	public String getRootPath()
	{
		return rootPath;
	}

	/**
	 * Setter for the file extension property.
	 * 
	 * @param fileExtension
	 *            the property.
	 */
	public void setFileExtension(String fileExtension)
	{
		String oldFileExtension = this.fileExtension;
		this.fileExtension = fileExtension;
		firePropertyChange(PN_FILE_EXTENSION, oldFileExtension, fileExtension);
	}

	/**
	 * Getter for the file extension property.
	 * 
	 * @return the property's value.
	 */
	public String getFileExtension()
	{
		return fileExtension;
	}

	/**
	 * Getter for the formatted text field used for the intput of the new name.
	 * 
	 * @return the formatted text fields.
	 */
	public JFormattedTextField getFtfName()
	{
		// Created on first call so that callers can fill it before initIHM lays it out. Later
		// calls return the same field.
		if (ftfName == null)
		{
			ftfName = UiFactory.createStringTextField();
		}
		return ftfName;
	}

	@Override
	protected boolean isSingleton()
	{
		return false;
	}

	/**
	 * Getter for the filename written in the ftfName.
	 * 
	 * @return the filename.
	 */
	public String getFileName()
	{
		// The field must hold a value. A null value makes toString() throw.
		return getFtfName().getValue().toString();
	}

	/**
	 * Setter for the filename displayed in the ftfName.
	 * 
	 * @param filename
	 *            the reference.
	 */
	public void setFilename(String filename)
	{
		getFtfName().setValue(filename);
	}

	/**
	 * Updates the filename based on the ImpactDataFile.
	 * 
	 * @param impactDataFile
	 *            the {@link AImpactDataFile}
	 */
	public void setImpactDataFile(AImpactDataFile impactDataFile)
	{
		// Fills the name without decoration, then sets the root path to the parent of the file's
		// root folder. That fires PN_ROOT_PATH.
		setFilename(impactDataFile.getNameWithoutDecoration());
		setRootPath(impactDataFile.getRootFolder().getParent());
	}
}
