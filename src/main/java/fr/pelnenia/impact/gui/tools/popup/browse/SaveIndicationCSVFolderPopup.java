/*
 * Builds a Swing popup, extending ABrowsePopup, for choosing the folder where indication CSV files
 * are saved. initIHM runs the superclass setup and then initComponents, which puts a filename row
 * (label, text field, screenshot-export checkbox) at the bottom of the content panel and a
 * new-folder button on the left of the button panel. Components and secondary popups are created
 * on the first call to their getter and reused after that. getSelectedFile and setSaveFileMode
 * both cast the presenter to SaveIndicationCSVFolderPopupPr, so a presenter of that type must be
 * attached before either is called.
 */
package fr.pelnenia.impact.gui.tools.popup.browse;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.core.swing.checkbox.ImpactCheckBox;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.gui.tools.ImpactPopupCancelValid;
import fr.pelnenia.impact.gui.tools.popup.browse.SaveFileFolderPopup.EnumSaveFileMode;
import fr.pelnenia.impact.gui.tools.popup.saveas.NewFolderPopup;
import fr.pelnenia.impact.presenter.tools.popup.browse.SaveIndicationCSVFolderPopupPr;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.m2m.resources.ILocalizedString;
import fr.m2m.resources.LocalizedString;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jdesktop.swingx.VerticalLayout;

public class SaveIndicationCSVFolderPopup extends ABrowsePopup
{

    /**
     * Stays null until setSaveFileMode succeeds, and after that it can only be INDICATIONS_CSV.
     */
    private SaveFileFolderPopup.EnumSaveFileMode saveFileMode;

    private JFormattedTextField ftfName;
    private ImpactCheckBox chbExpScreen;

    private JShapedButton btnNew;
    private JShapedButton btnDelete;
    private NewFolderPopup newFolderPopup;
    private ImpactPopupCancelValid deletePopup;
    private ImpactPopupCancelValid overwritePopup;
    private JPanel filenamePanel;
    private final ILocalizedString lsFilename;

	// Mémoire du dernier fichier sauvegardé par mode
    private final Map<SaveFileFolderPopup.EnumSaveFileMode, String> lastSavedFilenameMap = new HashMap<>();
    /**
     * Both maps are keyed by save mode and are emptied together by clearMaps; this class only
     * hands them out, so callers fill and read the entries.
     */
    private final Map<SaveFileFolderPopup.EnumSaveFileMode, String> lastSavedDirMap = new HashMap<>();

    /**
     * Filled lazily by getWizardRefFileNode with a node whose initial content is null.
     */
    private INode<File> refFileNode;
    
	public SaveIndicationCSVFolderPopup(ILocalizedString title, ILocalizedString lsFilename)
	{
		super(title);
		// The final label text is used later, when getFilenamePanel builds its label.
		this.lsFilename = lsFilename;
	}
	
	@Override
	public void initIHM()
	{
	    // The superclass setup must run first, because initComponents relabels the inherited
	    // validate button and adds to the inherited content and button panels.
	    super.initIHM();

		this.initComponents();
	}
	
	private void initComponents()
	{
	    this.getBtnValider().setLocalizedString(new LocalizedString
	            (ResourceService.getDefault().getBundle(),LocalizedResources.General.PopUp.ImportExport.BTN_DIRECTORY_OK));

		JPanel panel = UiPanelFactoryUtils.createNonOpaquePanel();
		// This panel is empty when it is placed at the north of the button panel.
		panel.setLayout(new VerticalLayout());

        this.getContentPanel().add(getFilenamePanel(), BorderLayout.SOUTH);
		
		JPanel leftBtnPanel = new JPanel();
		FlowLayout flowLayout = (FlowLayout) leftBtnPanel.getLayout();
		flowLayout.setAlignment(FlowLayout.LEFT);
		leftBtnPanel.add(this.getBtnNew());
		
	    leftBtnPanel.setOpaque(false);
		
		this.getButtonPanel().add(panel, BorderLayout.NORTH);
		this.getButtonPanel().add(leftBtnPanel, BorderLayout.WEST);
		// The preferred size is fixed at 300 wide by 600 high, whatever the content.
		this.setPreferredSize(new Dimension(300, 600));
	}
	
	@Override
	public File getSelectedFile()
	{
		return ((SaveIndicationCSVFolderPopupPr) this.getPresenter()).getSelectedDirectory();
	}
	
	public JShapedButton getBtnNew()
	{
		if (btnNew == null)
		{
			btnNew = UiButtonFactory.createImpactButtonIconRegularShapeWidthConstraint("newFolder.png");
			// The height is set right after creation, so every caller of getBtnNew gets a button
			// that is 53 high.
			btnNew.setHauteur(53);
		}
		return btnNew;
	}
	
	public NewFolderPopup getAddNewFolderPopup()
	{
		if (newFolderPopup == null)
		{
			newFolderPopup = UiFactory.createNewFolderPopup();
		}
		return newFolderPopup;
	}
	
	public ImpactPopupCancelValid getDeletePopup()
	{
		if (deletePopup == null)
		{
		    deletePopup = UiFactory.createImpactPopupCancelValid
		            (new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.PopUp.Browse.LBL_DELETE_FIELD));
		}
		return deletePopup;
	}
	
	public ImpactPopupCancelValid getOverwritePopup()
	{
		if (overwritePopup == null)
		{
		    overwritePopup = UiFactory.createImpactPopupCancelValid
		    		(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Configuration.LBL_OVERWRITE_TITLE));
		}
		return overwritePopup;
	}
	public JPanel getFilenamePanel() {
		if (filenamePanel == null) {
			filenamePanel = new JPanel();
			GridBagLayout gbl_filenamePanel = new GridBagLayout();
			// Column 0 is at least 105 px wide and holds the label. Column 1 has a weight of 1.0,
			// so it takes all the extra width for the text field. The trailing Double.MIN_VALUE
			// entries are the usual GridBag filler values.
			gbl_filenamePanel.columnWidths = new int[]{105, 100, 0};
			gbl_filenamePanel.rowHeights = new int[]{41, 0};
			gbl_filenamePanel.columnWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
			// Row 0 is at least 41 px tall and holds the label and the field. The checkbox sits
			// alone in row 1, under the label column.
			gbl_filenamePanel.rowWeights = new double[]{1.0, Double.MIN_VALUE};
			filenamePanel.setLayout(gbl_filenamePanel);

			JLabel lblSaveAs = UiLabelFactory.createLabelParametre(this.lsFilename);
			lblSaveAs.setForeground(Color.BLACK);
			GridBagConstraints gbc_lblNewName = new GridBagConstraints();
			gbc_lblNewName.anchor = GridBagConstraints.WEST;
			// The label and the field share a top inset of 15, so they stay on the same baseline.
			// The 20 px side insets line up with the checkbox below.
			gbc_lblNewName.insets = new Insets(15, 20, 0, 5);
			gbc_lblNewName.gridx = 0;
			gbc_lblNewName.gridy = 0;
			filenamePanel.add(lblSaveAs, gbc_lblNewName);
			GridBagConstraints gbc_ftfName = new GridBagConstraints();
			gbc_ftfName.fill = GridBagConstraints.BOTH;
			gbc_ftfName.insets = new Insets(15, 0, 0, 20);
			gbc_ftfName.gridx = 1;
			gbc_ftfName.gridy = 0;
			filenamePanel.add(getFtfName(), gbc_ftfName);
			GridBagConstraints gbc_chbExpScreen = new GridBagConstraints();
			gbc_chbExpScreen.fill = GridBagConstraints.BOTH;
			gbc_chbExpScreen.insets = new Insets(0, 20, 0, 20);
			gbc_chbExpScreen.gridx = 0;
			gbc_chbExpScreen.gridy = 1;
			filenamePanel.add(getChbExpScreen(), gbc_chbExpScreen);
		}
		return filenamePanel;
	}
	
	public JFormattedTextField getFtfName() {
		if (ftfName == null) {
			ftfName = UiFactory.createStringTextField();
		}
		return ftfName;
	}
	
	public ImpactCheckBox getChbExpScreen() {
		if (chbExpScreen == null) {
			chbExpScreen = UiFactory.createCheckBox(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.ScreenShot.LBL_EXPORT_PICTURE)); 
		}
		return chbExpScreen;
	}
	

	public EnumSaveFileMode getSaveFileMode()
	{
		return this.saveFileMode;
	}
	
	public void setSaveFileMode(SaveFileFolderPopup.EnumSaveFileMode saveFileMode)
	{
		// Any other mode, including null, throws before any field, title or presenter is changed.
		if (saveFileMode != EnumSaveFileMode.INDICATIONS_CSV)
		{
			throw new RuntimeException("Utilisez SaveFileFolderPopup ou ajouter un cas pour le mode voulu");
		}
		this.saveFileMode = saveFileMode;
		// The popup title is taken from the mode's own bundle key, so the title follows the mode
		// rather than the title passed to the constructor.
		this.setPopupTitle(new LocalizedString(ResourceService.getDefault().getBundle(),saveFileMode.getBundleKey()));

	    ((SaveIndicationCSVFolderPopupPr) this.getPresenter()).updateSaveFileMode(saveFileMode);
	}	
	
	public INode<File> getWizardRefFileNode()
	{
		if (refFileNode == null)
		{
			// Created only once; later calls return the same node even if its content has since
			// changed.
			refFileNode = NodeFactory.getInstance().createExternalNode(null);
		}
		return refFileNode;
	}

	public Map<EnumSaveFileMode, String> getLastSavedDirMap()
	{
		return lastSavedDirMap;
	}
	
	public Map<EnumSaveFileMode, String> getLastSavedFilenameMap()
	{
		return lastSavedFilenameMap;
	}

	/**
	 * Clears only the remembered directories and filenames; saveFileMode and refFileNode are kept.
	 */
	public void clearMaps()
	{
		getLastSavedDirMap().clear();
		getLastSavedFilenameMap().clear();
	}
}
