package fr.pelnenia.impact.presenter.tools.popup.browse;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.gui.tools.popup.browse.DirectoryBrowsePopup;
import fr.m2m.resources.ILocalizedString;

import java.io.File;
import java.util.Arrays;

import javax.swing.DefaultListModel;

/**
 * Presenter of a folder browser: only folders (no library items) are listed, picking one opens it,
 * the back button goes to the parent.
 */
public class DirectoryBrowsePopupPr<C extends DirectoryBrowsePopup> extends ABrowsePopupPr<C>
{
	public DirectoryBrowsePopupPr(IGlobalContext parentContext, C popup, ILocalizedString rootFolderName)
	{
		super(parentContext, popup, rootFolderName);
	}

	@Override
	public void install()
	{
		super.install();
		getComponent().getBtnBack().addActionListener(e -> goBack());
	}

	@Override
	protected DefaultListModel<File> createListModel(File directory)
	{
		DefaultListModel<File> model = new DefaultListModel<File>();
		File[] dirs = directory.listFiles(f -> isBrowsable(f) && !f.isHidden());
		if (dirs != null)
		{
			Arrays.sort(dirs, (f1, f2) -> f1.getName().compareToIgnoreCase(f2.getName()));
			for (File dir : dirs)
			{
				model.addElement(dir);
			}
		}
		return model;
	}

	/** Shows the folder displayed, or the root folder when none is displayed yet (the drives when no root is set). */
	@Override
	public void refresh()
	{
		File shown = getCurrentDirDisplayedNode().getValue();
		if (shown == null && !getRootDirectory().isEmpty())
		{
			shown = new File(getRootDirectory());
		}
		setDirectoryDisplayed(shown);
	}

	/** A folder: not an application, wizard or inspection item. */
	@Override
	public boolean isBrowsable(File file)
	{
		return getBrowseCellController().isBrowsable(file);
	}
}
