/*
 * Popup for loading a file, built on the browse popup: initIHM adds a labelled file-name field
 * below the parent's list. The load mode is stored here and also passed to the presenter when that
 * presenter is a LoadFileFolderPopupPr. Two maps keyed by mode hold the last file name and the
 * last folder; this class only exposes them, and other code fills and reads them.
 */
package fr.pelnenia.impact.gui.tools.popup.browse;

import fr.pelnenia.impact.presenter.tools.popup.browse.LoadFileFolderPopupPr;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.m2m.resources.LocalizedString;
import fr.m2m.resources.LocalizedStringConstant;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.EnumMap;
import java.util.Map;

import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Popup loading a file of a library (characteristics, BART settings); the last folder and name
 * are remembered per mode.
 */
@SuppressWarnings("serial")
public class LoadFileFolderPopup extends ABrowsePopup
{
	/** What is loaded. */
	public enum EnumLoadFileMode
	{
		CHARACTERISTICS,
		BART
	}

	private EnumLoadFileMode loadFileMode;
	private JFormattedTextField ftfName;
	/**
	 * An EnumMap holds at most one entry per mode, and get returns null for a mode that has never
	 * been stored.
	 */
	private final Map<EnumLoadFileMode, String> lastLoadedFilenameMap = new EnumMap<>(EnumLoadFileMode.class);
	private final Map<EnumLoadFileMode, String> lastLoadedDirMap = new EnumMap<>(EnumLoadFileMode.class);

	public LoadFileFolderPopup()
	{
		super(new LocalizedStringConstant("Load"));
	}

	@Override
	public void initIHM()
	{
		// super.initIHM must run first, because it gives the content panel the BorderLayout that
		// the SOUTH constraint below needs.
		super.initIHM();
		JPanel south = new JPanel(new BorderLayout(5, 0));
		south.setOpaque(false);
		JLabel lblName = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(),
				LocalizedResources.General.PopUp.SaveAs.LBL_FILE_NAME));
		lblName.setForeground(Color.BLACK);
		south.add(lblName, BorderLayout.WEST);
		south.add(getFtfName(), BorderLayout.CENTER);
		getContentPanel().add(south, BorderLayout.SOUTH);
	}

	public JFormattedTextField getFtfName()
	{
		if (ftfName == null)
		{
			// Created lazily so initIHM and any caller share one field instance.
			ftfName = UiFactory.createStringTextField();
		}
		return ftfName;
	}

	public EnumLoadFileMode getLoadFileMode()
	{
		return loadFileMode;
	}

	public void setLoadFileMode(EnumLoadFileMode loadFileMode)
	{
		this.loadFileMode = loadFileMode;
		// The mode is stored even when the presenter is another type or is not set yet, so
		// getLoadFileMode still returns it; only a LoadFileFolderPopupPr is told about the change.
		if (getPresenter() instanceof LoadFileFolderPopupPr)
		{
			((LoadFileFolderPopupPr) getPresenter()).updateLoadFileMode(loadFileMode);
		}
	}

	/**
	 * Returns the map itself, not a copy, so a caller's put is what records a name for that mode.
	 */
	public Map<EnumLoadFileMode, String> getLastLoadedFilenameMap()
	{
		return lastLoadedFilenameMap;
	}

	public Map<EnumLoadFileMode, String> getLastLoadedDirMap()
	{
		return lastLoadedDirMap;
	}
}
