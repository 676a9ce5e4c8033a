package fr.pelnenia.impact.gui.tools.popup.saveas;

import fr.pelnenia.impact.resources.LocalizedResources;
import fr.m2m.resources.LocalizedStringConstant;

/**
 * Popup asking the new name of a library item or folder; the root path is the folder that holds
 * it and the file extension the one of its kind.
 */
@SuppressWarnings("serial")
public class RenameFilePopup extends ASaveAsFilePopup
{
	public RenameFilePopup()
	{
		super(new LocalizedStringConstant("Rename"), LocalizedResources.General.PopUp.SaveAs.LBL_FILE_NAME);
	}
}
