/*
 * A screenshot gallery popup: initIHM puts a four-column SlideshowPanel in a scroll pane at the
 * centre, and a row holding the select-all checkbox and the rename, trash and export icon buttons
 * at the west of the button bar. Each component and sub-popup (rename, overwrite, delete
 * confirmation, export folder, waiting message) is built by its getter on first call and the same
 * instance is returned afterwards. No listener is attached here, so the actions only happen
 * through code that reaches these public getters.
 */
package fr.pelnenia.impact.gui.tools.popup.browse;

import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.core.swing.checkbox.ImpactCheckBox;
import fr.pelnenia.impact.core.swing.panel.ImpactScrollPane;
import fr.pelnenia.impact.gui.tools.EmptyImpactPopupOK;
import fr.pelnenia.impact.gui.tools.ImpactPopupCancelValid;
import fr.pelnenia.impact.gui.tools.MessageWaitingPopup;
import fr.pelnenia.impact.gui.tools.popup.ExportOverridePopup;
import fr.pelnenia.impact.gui.tools.popup.browse.imagebrowser.SlideshowPanel;
import fr.pelnenia.impact.gui.tools.popup.saveas.RenameFilePopup;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.m2m.resources.LocalizedString;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JPanel;

/**
 * Gallery of the screenshot library: select (or select all), rename, delete, export to a folder.
 */
@SuppressWarnings("serial")
public class ManageScreenshotPopup extends EmptyImpactPopupOK
{
	/**
	 * Preferred size of the scroll pane that shows the gallery, not of the whole popup window; the
	 * static getters below expose it without needing an instance.
	 */
	private static final int POPUP_WIDTH = 900;
	private static final int POPUP_HEIGHT = 560;

	private SlideshowPanel slideshowPanel;
	private ImpactCheckBox selectAllCheckbox;
	private JShapedButton exportButton;
	private JShapedButton trashButton;
	private JShapedButton editButton;
	private RenameFilePopup renameFilePopup;
	private ImpactPopupCancelValid renameOverwritePopup;
	private ExportOverridePopup exportOverridePopup;
	private ImpactPopupCancelValid deletePopup;
	private DirectoryBrowsePopup screenshotExportBrowsePopup;
	private MessageWaitingPopup messageWaitingPopup;

	public ManageScreenshotPopup()
	{
		// The title is the localized screenshot label of the import/export popups.
		super(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.PopUp.ImportExport.LBL_SCREENSHOT));
	}

	public static int getPopupWidth()
	{
		return POPUP_WIDTH;
	}

	public static int getPopupHeight()
	{
		return POPUP_HEIGHT;
	}

	@Override
	public void initIHM()
	{
		// The parent's initIHM runs first, so the BorderLayout set on the content panel afterwards
		// replaces any layout the parent gave it.
		super.initIHM();
		getContentPanel().setLayout(new BorderLayout());
		ImpactScrollPane scrollPane = new ImpactScrollPane(getSlideshowPanel(), null);
		// A fixed 900 x 560 preferred viewport: a gallery taller than this scrolls instead of
		// growing the popup.
		scrollPane.setPreferredSize(new Dimension(POPUP_WIDTH, POPUP_HEIGHT));
		getContentPanel().add(scrollPane, BorderLayout.CENTER);
		// Left-aligned row, transparent so the popup background shows through behind the tools.
		JPanel tools = new JPanel(new FlowLayout(FlowLayout.LEFT));
		tools.setOpaque(false);
		tools.add(getSelectAllCheckbox());
		tools.add(getEditButton());
		tools.add(getTrashButton());
		tools.add(getExportButton());
		// The tools go into the WEST region of the button panel, so they sit on the left of
		// whatever the parent placed there.
		getButtonPanel().add(tools, BorderLayout.WEST);
	}

	public SlideshowPanel getSlideshowPanel()
	{
		if (slideshowPanel == null)
		{
			// Built once and wrapped by the scroll pane in initIHM, so code that fills this same
			// instance later updates the visible gallery.
			slideshowPanel = new SlideshowPanel(0, 4);
		}
		return slideshowPanel;
	}

	public ImpactCheckBox getSelectAllCheckbox()
	{
		if (selectAllCheckbox == null)
		{
			selectAllCheckbox = UiFactory.createCheckBox(new LocalizedString(ResourceService.getDefault().getBundle(),
					LocalizedResources.General.PopUp.Generic.LBL_SELECT_ALL));
		}
		return selectAllCheckbox;
	}

	public JShapedButton getExportButton()
	{
		if (exportButton == null)
		{
			// The three action buttons use the same factory and differ only by their icon file.
			exportButton = UiButtonFactory.createImpactButtonIconRegularShapeWidthConstraint("export.png");
		}
		return exportButton;
	}

	public JShapedButton getTrashButton()
	{
		if (trashButton == null)
		{
			trashButton = UiButtonFactory.createImpactButtonIconRegularShapeWidthConstraint("trash.png");
		}
		return trashButton;
	}

	public JShapedButton getEditButton()
	{
		if (editButton == null)
		{
			// The edit action uses the rename icon, matching the rename popup it goes with.
			editButton = UiButtonFactory.createImpactButtonIconRegularShapeWidthConstraint("rename.png");
		}
		return editButton;
	}

	public RenameFilePopup getRenameFilePopup()
	{
		if (renameFilePopup == null)
		{
			renameFilePopup = UiFactory.createRenameFilePopup();
		}
		return renameFilePopup;
	}

	public ImpactPopupCancelValid getRenameOverwritePopup()
	{
		if (renameOverwritePopup == null)
		{
			// Confirmation shown when a rename would overwrite an existing file, titled with the
			// generic overwrite label.
			renameOverwritePopup = UiFactory.createImpactPopupCancelValid(new LocalizedString(ResourceService.getDefault().getBundle(),
					LocalizedResources.Specific.Configuration.LBL_OVERWRITE_TITLE));
		}
		return renameOverwritePopup;
	}

	public ExportOverridePopup getExportOverridePopup()
	{
		if (exportOverridePopup == null)
		{
			exportOverridePopup = new ExportOverridePopup();
		}
		return exportOverridePopup;
	}

	public ImpactPopupCancelValid getDeletePopup()
	{
		if (deletePopup == null)
		{
			// Confirmation whose text is the localized delete-screenshot message.
			deletePopup = UiFactory.createImpactPopupCancelValid(new LocalizedString(ResourceService.getDefault().getBundle(),
					LocalizedResources.General.PopUp.ImportExport.MSG_DELETE_SCREENSHOT));
		}
		return deletePopup;
	}

	/** Folder where the selection is exported (an ExportScreenshotBrowsePopup). */
	public DirectoryBrowsePopup getScreenshotExportBrowsePopup()
	{
		if (screenshotExportBrowsePopup == null)
		{
			screenshotExportBrowsePopup = new ExportScreenshotBrowsePopup();
		}
		return screenshotExportBrowsePopup;
	}

	public MessageWaitingPopup getMessageWaitingPopup()
	{
		if (messageWaitingPopup == null)
		{
			// Single shared waiting popup, created on first request.
			messageWaitingPopup = UiFactory.createMessageWaitingPopup();
		}
		return messageWaitingPopup;
	}
}
