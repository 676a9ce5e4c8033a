/*
 * Shows the DXF import browser, which lists files from the DXF data file controller and can move
 * up through folders. The import topic puts the panel on the frame and the cancel topic removes
 * it; install binds the cancel and back buttons to their topics. Moving up is driven only by the
 * DXF-specific parent topic, whose handler calls goBack, while the inherited generic back handler
 * does nothing.
 */
package fr.pelnenia.impact.presenter.tools.popup.browse;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.utils.io.DXFDataFileController;
import fr.pelnenia.impact.gui.tools.popup.browse.ImportDXFBrowsePopup;
import fr.pelnenia.impact.gui.tools.popup.browse.ImportMultipleDataFileBrowsePopup;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.m2m.resources.LocalizedString;

import java.io.File;
import java.util.List;

import javax.swing.DefaultListModel;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class ImportDXFBrowsePopupPr extends AImportMultipleDataFileBrowsePopupPr<ImportMultipleDataFileBrowsePopup>
{

	public ImportDXFBrowsePopupPr(IGlobalContext context, ImportDXFBrowsePopup component)
	{
		super(context, component, new LocalizedString(ResourceService.getDefault().getBundle(),
                LocalizedResources.General.PopUp.Browse.LBL_DXF));
	}
	
	@Override
	public void install()
	{
		super.install();
		this.addAction("Equipment_Specimen_GeometryTab_ImportDXFPopup_GotoParent", this.getComponent().getBtnBack());
		this.addAction("Equipment_Specimen_GeometryTab_ImportDXFPopup_Cancel", this.getComponent().getBtnAnnuler());
		this.setBrowseFileController(DXFDataFileController.getSingleton());
	}
	
	/**
	 * The back button is bound to this topic in install, and each publication moves up one folder
	 * through goBack.
	 */
	@EventTopicSubscriber(topic = "Equipment_Specimen_GeometryTab_ImportDXFPopup_GotoParent")
	public void onImportApplicationBrowsePopupBack(String topic, Object data)
	{
		this.goBack();
	}

	/**
	 * Not subscribed here: the back button also publishes the generic topic, and one click goes up
	 * one folder only.
	 */
	@Override
	public void onImportDataFileBrowsePopupBack(String topic, Object data)
	{
	}

	@Override
	protected DefaultListModel<File> createListModel(File fileSelected)
	{
		DefaultListModel<File> defaultListModel = new DefaultListModel<>();
		// Reads the DXF singleton directly rather than the controller set in install. A null list
		// leaves the model empty; otherwise files keep the controller's order.
		List<File> files = DXFDataFileController.getSingleton().getFileList(fileSelected);
		if (files != null)
		{
			for (File file : files)
			{
				defaultListModel.addElement(file);
			}
		}
		
		return defaultListModel;
	}
	

	/**
	 * The same panel instance is put each time, and the cancel handler removes that same instance.
	 */
	@EventTopicSubscriber(topic = "Equipment_Specimen_GeometryTab_ImportDXF")
	public void onImportDXF(String topic, Object data)
	{
		this.getFrameImpact().putPanel(this.getComponent());
		
	}

	@EventTopicSubscriber(topic = "Equipment_Specimen_GeometryTab_ImportDXFPopup_Cancel")
	public void onImportDXFAnnuler(String topic, Object data)
	{
		this.getFrameImpact().removePanel(this.getComponent());
	}
}
