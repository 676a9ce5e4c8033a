package fr.pelnenia.impact.gui.tools.popup.browse;

import fr.pelnenia.impact.gui.tools.MessagePopupOK;
import fr.pelnenia.impact.resources.ResourceService;
import fr.m2m.resources.IResourceBundleKey;
import fr.m2m.resources.LocalizedString;
import fr.m2m.resources.LocalizedStringConstant;

/**
 * Warning shown when a file cannot be written because the disk is full (or when what is to be
 * written would not fit); OK publishes its topic.
 */
@SuppressWarnings("serial")
public class FullDiskWarningPopup extends MessagePopupOK
{
	public FullDiskWarningPopup()
	{
		super(new LocalizedStringConstant("Disk full"));
		setMessage(new LocalizedStringConstant("There is not enough space left on the disk to write the file."));
	}

	public FullDiskWarningPopup(String topic, IResourceBundleKey title, IResourceBundleKey message)
	{
		super(topic, new LocalizedString(ResourceService.getDefault().getBundle(), title));
		setMessage(new LocalizedString(ResourceService.getDefault().getBundle(), message));
	}
}
