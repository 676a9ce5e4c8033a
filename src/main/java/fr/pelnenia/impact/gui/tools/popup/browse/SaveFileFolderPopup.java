/*
 * A save dialog built on a browse popup: initIHM adds a south panel with the name label and field
 * on row 0 and the CSV selector, report selector and all-data/zone radios on row 1, and puts the
 * new-folder and delete buttons left of the button bar. setSaveFileMode stores the mode, retitles
 * the popup from the mode's bundle key and forwards the mode to the presenter when it is an
 * ASaveFileFolderPopupPr; getSelectedFile asks that same presenter type for the chosen directory.
 * Two EnumMaps keyed by mode keep the last file name and folder, reached through getters and
 * emptied together by clearMaps. Widgets, sub-popups and wizard nodes are created lazily and
 * reused.
 */
package fr.pelnenia.impact.gui.tools.popup.browse;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.swing.button.ImpactButtonGroup;
import fr.pelnenia.impact.core.swing.button.ImpactRadioButton;
import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.core.swing.combobox.ImpactComboBox;
import fr.pelnenia.impact.gui.tools.ImpactPopupCancelValid;
import fr.pelnenia.impact.gui.tools.popup.saveas.NewFolderPopup;
import fr.pelnenia.impact.presenter.tools.popup.browse.ASaveFileFolderPopupPr;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.uimodel.EnumRapportSelectExport;
import fr.m2m.resources.ILocalizedString;
import fr.m2m.resources.IResourceBundleKey;
import fr.m2m.resources.LocalizedString;
import fr.m2m.resources.LocalizedStringConstant;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.util.EnumMap;
import java.util.Map;

import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Popup saving a file in a library: folder list, file name, new folder / delete buttons, and the
 * export choices of the CSV and report modes. One popup serves every mode (setSaveFileMode); the
 * last folder and name are remembered per mode.
 */
@SuppressWarnings("serial")
public class SaveFileFolderPopup extends ABrowsePopup
{
	/** What is saved: the library (and title) of the popup. */
	public enum EnumSaveFileMode
	{
		/**
		 * Each constant only carries a title key, and several share one (APPLICATION and WIZARD,
		 * ANALYSIS_SAVEAS and INSPECTION, CSV and RAPPORT), so the title alone cannot tell those
		 * modes apart; getSaveFileMode can.
		 */
		ACCUEIL(LocalizedResources.General.PopUp.SaveAs.LBL_ACCUEIL),
		APPLICATION(LocalizedResources.General.PopUp.Browse.LBL_APPLICATIONS),
		WIZARD(LocalizedResources.General.PopUp.Browse.LBL_APPLICATIONS),
		CSV(LocalizedResources.General.PopUp.SaveAs.LBL_TITLE_EXPORT),
		ANALYSIS_SAVEAS(LocalizedResources.General.PopUp.Browse.LBL_ACQUISITION),
		INSPECTION(LocalizedResources.General.PopUp.Browse.LBL_ACQUISITION),
		MERGE(LocalizedResources.General.PopUp.SaveAs.LBL_FILE_NAME_MERGE),
		MATERIAL(LocalizedResources.General.PopUp.Browse.LBL_MATERIAL),
		SCANNER(LocalizedResources.General.PopUp.Browse.LBL_ENCODER),
		SPECIMEN(LocalizedResources.General.PopUp.Browse.LBL_SPECIMEN),
		TRANSDUCER(LocalizedResources.General.PopUp.Browse.LBL_TRANSDUCER),
		WEDGE(LocalizedResources.General.PopUp.Browse.LBL_WEDGE),
		TCG(LocalizedResources.General.PopUp.SaveAs.LBL_TCG),
		RAPPORT(LocalizedResources.General.PopUp.SaveAs.LBL_TITLE_EXPORT),
		LAYOUT(LocalizedResources.General.PopUp.Browse.LBL_LAYOUT),
		RELECTURE_LAYOUT(LocalizedResources.General.PopUp.Browse.LBL_RELECTURE_LAYOUT),
		CHARACTERISTICS(LocalizedResources.General.PopUp.Browse.LBL_CHARACTERISTICS),
		INDICATIONS_CSV(LocalizedResources.General.PopUp.Browse.LBL_INDICATIONS_CSV),
		INDICATORS(LocalizedResources.General.PopUp.Browse.LBL_INDICATORS),
		AA_SETTINGS(LocalizedResources.General.PopUp.Browse.LBL_AA_SETTINGS),
		BART(LocalizedResources.General.PopUp.Browse.LBL_BART);

		private final IResourceBundleKey bundleKey;

		EnumSaveFileMode(IResourceBundleKey bundleKey)
		{
			this.bundleKey = bundleKey;
		}

		/** Key of the popup title in this mode. */
		public IResourceBundleKey getBundleKey()
		{
			return bundleKey;
		}
	}

	/** Values exported in CSV mode. */
	public enum EnumCsvSelectExport
	{
		AMPLITUDE,
		DEPTH
	}

	/** Part of the view exported in CSV mode: all of it, or the zone between the cursors. */
	public enum EnumExportDataType
	{
		ALLDATA,
		ZONE
	}

	/**
	 * Null until setSaveFileMode is first called, so getSaveFileMode returns null before that.
	 */
	private EnumSaveFileMode saveFileMode;
	/**
	 * Text of the label in front of the name field, fixed at construction and read in initIHM.
	 */
	private final ILocalizedString lsFilename;

	private JFormattedTextField ftfName;
	private JShapedButton btnNew;
	private JShapedButton btnDelete;
	private NewFolderPopup newFolderPopup;
	private ImpactPopupCancelValid deletePopup;
	private ImpactPopupCancelValid overwritePopup;
	private ImpactComboBox<EnumCsvSelectExport> btnCsvExportSelector;
	private ImpactComboBox<EnumRapportSelectExport> btnReportExportSelector;
	private ImpactButtonGroup exportDataTypeGroup;
	private ImpactRadioButton rdbtnAllData;
	private ImpactRadioButton rdbtnZone;
	private JPanel rightExportDataTypePanel;
	private INode<File> wizardRefFileNode;
	private INode<String> wizardRefNameNode;

	/**
	 * No entry for a mode means nothing was recorded for it since construction or the last
	 * clearMaps; the getters hand out these maps themselves, so callers write into them directly.
	 */
	private final Map<EnumSaveFileMode, String> lastSavedFilenameMap = new EnumMap<>(EnumSaveFileMode.class);
	private final Map<EnumSaveFileMode, String> lastSavedDirMap = new EnumMap<>(EnumSaveFileMode.class);

	public SaveFileFolderPopup()
	{
		// The no-argument popup uses the home title and the generic file-name label.
		this(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.PopUp.SaveAs.LBL_ACCUEIL),
				new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.PopUp.SaveAs.LBL_FILE_NAME));
	}

	public SaveFileFolderPopup(ILocalizedString title, ILocalizedString lsFilename)
	{
		super(title);
		this.lsFilename = lsFilename;
	}

	@Override
	public void initIHM()
	{
		// The parent layout is built first, then the south panel and the left button row are added
		// to its content and button panels.
		super.initIHM();
		JPanel south = new JPanel(new GridBagLayout());
		south.setOpaque(false);
		JLabel lblName = UiLabelFactory.createLabelParametre(lsFilename);
		lblName.setForeground(Color.BLACK);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.WEST;
		// Column 0 of row 0: the label, anchored left with a 10-pixel top margin.
		gbc.insets = new Insets(10, 5, 0, 5);
		south.add(lblName, gbc);
		// A fresh constraints object per cell keeps the label's anchor and insets from leaking;
		// gridx stays RELATIVE, so the field lands after the label, and weightx 1.0 lets it take
		// all spare width.
		gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0;
		gbc.insets = new Insets(10, 0, 0, 5);
		south.add(getFtfName(), gbc);
		JPanel selectors = new JPanel(new FlowLayout(FlowLayout.LEFT));
		selectors.setOpaque(false);
		selectors.add(getBtnCsvExportSelector());
		selectors.add(getBtnReportExportSelector());
		selectors.add(getRightExportDataTypePanel());
		gbc = new GridBagConstraints();
		// Row 1 spans both columns so the selectors line up under the label and the field
		// together.
		gbc.gridy = 1;
		gbc.gridwidth = 2;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		south.add(selectors, gbc);
		getContentPanel().add(south, BorderLayout.SOUTH);

		JPanel leftBtnPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		leftBtnPanel.setOpaque(false);
		leftBtnPanel.add(getBtnNew());
		leftBtnPanel.add(getBtnDelete());
		getButtonPanel().add(leftBtnPanel, BorderLayout.WEST);
	}

	public JFormattedTextField getFtfName()
	{
		if (ftfName == null)
		{
			ftfName = UiFactory.createStringTextField();
		}
		return ftfName;
	}

	public JShapedButton getBtnNew()
	{
		if (btnNew == null)
		{
			btnNew = UiButtonFactory.createImpactButtonIconRegularShapeWidthConstraint("newFolder.png");
		}
		return btnNew;
	}

	public JShapedButton getBtnDelete()
	{
		if (btnDelete == null)
		{
			btnDelete = UiButtonFactory.createImpactButtonIconRegularShapeWidthConstraint("trash.png");
		}
		return btnDelete;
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
			deletePopup = UiFactory.createImpactPopupCancelValid(
					new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.PopUp.Browse.LBL_DELETE_FIELD));
		}
		return deletePopup;
	}

	public ImpactPopupCancelValid getOverwritePopup()
	{
		if (overwritePopup == null)
		{
			overwritePopup = UiFactory.createImpactPopupCancelValid(
					new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Configuration.LBL_OVERWRITE_TITLE));
		}
		return overwritePopup;
	}

	public ImpactComboBox<EnumCsvSelectExport> getBtnCsvExportSelector()
	{
		if (btnCsvExportSelector == null)
		{
			// The combo lists every EnumCsvSelectExport value and starts hidden; no code here
			// makes it visible.
			btnCsvExportSelector = new ImpactComboBox<EnumCsvSelectExport>(EnumCsvSelectExport.values());
			btnCsvExportSelector.setVisible(false);
		}
		return btnCsvExportSelector;
	}

	public ImpactComboBox<EnumRapportSelectExport> getBtnReportExportSelector()
	{
		if (btnReportExportSelector == null)
		{
			// Same for the report selector: all EnumRapportSelectExport values, hidden on
			// creation.
			btnReportExportSelector = new ImpactComboBox<EnumRapportSelectExport>(EnumRapportSelectExport.values());
			btnReportExportSelector.setVisible(false);
		}
		return btnReportExportSelector;
	}

	public ImpactRadioButton getRdbtnAllData()
	{
		if (rdbtnAllData == null)
		{
			// A fixed text constant, not a bundle key, so this label is not translated.
			rdbtnAllData = UiButtonFactory.createRadioButton(new LocalizedStringConstant("All data"));
		}
		return rdbtnAllData;
	}

	public ImpactRadioButton getRdbtnZone()
	{
		if (rdbtnZone == null)
		{
			rdbtnZone = UiButtonFactory.createRadioButton(new LocalizedStringConstant("Zone"));
		}
		return rdbtnZone;
	}

	/** Choice ALLDATA / ZONE (selectedItem). */
	public ImpactButtonGroup getExportDataTypeGroup()
	{
		if (exportDataTypeGroup == null)
		{
			// Each radio is registered under its EnumExportDataType key, so the group's selection
			// reads as ALLDATA or ZONE rather than as a button.
			exportDataTypeGroup = new ImpactButtonGroup();
			exportDataTypeGroup.addButtonForKey(EnumExportDataType.ALLDATA, getRdbtnAllData());
			exportDataTypeGroup.addButtonForKey(EnumExportDataType.ZONE, getRdbtnZone());
		}
		return exportDataTypeGroup;
	}

	public JPanel getRightExportDataTypePanel()
	{
		if (rightExportDataTypePanel == null)
		{
			rightExportDataTypePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			rightExportDataTypePanel.setOpaque(false);
			// Called for its side effect: the radios join the group as soon as the panel exists,
			// even if nothing else ever asks for the group.
			getExportDataTypeGroup();
			rightExportDataTypePanel.add(getRdbtnAllData());
			rightExportDataTypePanel.add(getRdbtnZone());
		}
		return rightExportDataTypePanel;
	}

	/** Wizard from which an application is created (WIZARD mode). */
	public INode<File> getWizardRefFileNode()
	{
		if (wizardRefFileNode == null)
		{
			// The node starts holding null, as does the name node below.
			wizardRefFileNode = NodeFactory.getInstance().createExternalNode(null);
		}
		return wizardRefFileNode;
	}

	/** Name proposed for the application created from the wizard. */
	public INode<String> getWizardRefNameNode()
	{
		if (wizardRefNameNode == null)
		{
			wizardRefNameNode = NodeFactory.getInstance().createExternalNode(null);
		}
		return wizardRefNameNode;
	}

	public EnumSaveFileMode getSaveFileMode()
	{
		return saveFileMode;
	}

	/** Switches the popup to mode: title, then the presenter (root folder, controller, name). */
	public void setSaveFileMode(EnumSaveFileMode saveFileMode)
	{
		this.saveFileMode = saveFileMode;
		// A null mode is stored first and then throws NullPointerException at getBundleKey, before
		// the presenter hears of it.
		setPopupTitle(new LocalizedString(ResourceService.getDefault().getBundle(), saveFileMode.getBundleKey()));
		// Only a presenter of this type is told of the mode; with any other presenter, or none,
		// just the field and the title change.
		if (getPresenter() instanceof ASaveFileFolderPopupPr)
		{
			((ASaveFileFolderPopupPr) getPresenter()).updateSaveFileMode(saveFileMode);
		}
	}

	@Override
	public File getSelectedFile()
	{
		// With that presenter the result is a directory chosen by the presenter, not the parent's
		// selected file.
		if (getPresenter() instanceof ASaveFileFolderPopupPr)
		{
			return ((ASaveFileFolderPopupPr) getPresenter()).getSelectedDirectory();
		}
		return super.getSelectedFile();
	}

	/**
	 * The map itself is returned, not a copy.
	 */
	public Map<EnumSaveFileMode, String> getLastSavedFilenameMap()
	{
		return lastSavedFilenameMap;
	}

	public Map<EnumSaveFileMode, String> getLastSavedDirMap()
	{
		return lastSavedDirMap;
	}

	/** Forgets the last names and folders saved in each mode (back to home). */
	public void clearMaps()
	{
		// Both maps are emptied, so every mode starts again with no remembered folder or name.
		getLastSavedDirMap().clear();
		getLastSavedFilenameMap().clear();
	}
}
