/*
 * Shows the CAO 2D5 import browser as a panel of the main frame and lists files through the DXF
 * data file controller. Publishing the import topic puts the panel on the frame. The cancel button
 * publishes the cancel topic, and its handler removes the panel again. The cancel action and the
 * controller are added in install after the base setup.
 */
package fr.pelnenia.impact.presenter.tools.popup.browse;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.utils.io.DXFDataFileController;
import fr.pelnenia.impact.gui.tools.popup.browse.ImportCao2D5BrowsePopup;
import fr.m2m.resources.LocalizedStringEmpty;

import java.io.File;
import java.util.List;

import javax.swing.DefaultListModel;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class ImportCao2D5BrowsePopupPr extends AImportDataFileBrowsePopupPr<ImportCao2D5BrowsePopup>
{

	public ImportCao2D5BrowsePopupPr(IGlobalContext context, ImportCao2D5BrowsePopup component)
	{
		super(context, component, LocalizedStringEmpty.INSTANCE, true);
	}

	@Override
	public void install()
	{
		super.install();
		this.addAction("Equipment_Specimen_GeometryTab_ImportCao2D5Popup_Cancel", this.getComponent().getBtnAnnuler());
		this.setBrowseFileController(DXFDataFileController.getSingleton());
	}

	@Override
	protected DefaultListModel<File> createListModel(File fileSelected)
	{
		DefaultListModel<File> defaultListModel = new DefaultListModel<>();
		// If the controller returns null, the model stays empty; otherwise files are added in the
		// order the controller returns them.
		List<File> files = this.browseFileController.getFileList(fileSelected);
		if (files != null)
		{
			files.forEach(f -> defaultListModel.addElement(f));
		}
		
		return defaultListModel;
	}
	
	@EventTopicSubscriber(topic = "Equipment_Specimen_GeometryTab_ImportCao2D5")
	public void onImportCao2D5(String topic, Object data)
	{
		this.getFrameImpact().putPanel(this.getComponent());
	}
	
	@EventTopicSubscriber(topic = "Equipment_Specimen_GeometryTab_ImportCao2D5Popup_Cancel")
	public void onImportCao2D5Annuler(String topic, Object data)
	{
		this.getFrameImpact().removePanel(this.getComponent());
	}
}
