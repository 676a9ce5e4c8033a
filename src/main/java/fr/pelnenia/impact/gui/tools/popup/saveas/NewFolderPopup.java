package fr.pelnenia.impact.gui.tools.popup.saveas;

import fr.pelnenia.impact.resources.LocalizedResources;
import fr.m2m.resources.LocalizedStringConstant;

/**
 * Popup asking the name of a folder to create in the root path.
 */
@SuppressWarnings("serial")
public class NewFolderPopup extends ASaveAsFilePopup
{
	public NewFolderPopup()
	{
		super(new LocalizedStringConstant("New folder"), LocalizedResources.General.PopUp.SaveAs.LBL_FILE_NAME);
	}
}
