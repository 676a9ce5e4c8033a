package fr.pelnenia.impact.gui.tools.popup.saveas;

import fr.pelnenia.impact.resources.LocalizedResources;
import fr.m2m.resources.LocalizedStringConstant;

/**
 * Popup asking the name of the inspection file to record in the root path.
 */
@SuppressWarnings("serial")
public class RecordingFilePopup extends ASaveAsFilePopup
{
	public RecordingFilePopup()
	{
		super(new LocalizedStringConstant("Recording file"), LocalizedResources.General.PopUp.SaveAs.LBL_FILE_NAME);
	}
}
