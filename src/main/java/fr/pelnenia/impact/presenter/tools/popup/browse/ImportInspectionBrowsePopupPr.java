/*
 * Sets up the inspection import browser with a localized acquisition label and the inspection data
 * file controller. Unlike the other import browsers, it passes false to the base constructor and
 * supplies its own rule for enabling the validate button.
 */
package fr.pelnenia.impact.presenter.tools.popup.browse;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.utils.io.InspectionImpactDataFileController;
import fr.pelnenia.impact.gui.tools.popup.browse.ImportInspectionBrowsePopup;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.m2m.resources.LocalizedString;

import java.io.File;

public class ImportInspectionBrowsePopupPr extends AImportDataFileBrowsePopupPr<ImportInspectionBrowsePopup>
{

	public ImportInspectionBrowsePopupPr(IGlobalContext context, ImportInspectionBrowsePopup component)
	{
		
		super(context, component,  new LocalizedString(ResourceService.getDefault().getBundle(),
                LocalizedResources.General.PopUp.Browse.LBL_ACQUISITION), false);
	}

	@Override
	public void install()
	{
		super.install();
		this.setBrowseFileController(InspectionImpactDataFileController.getSingleton());
	}
	
	@Override
	protected AComputeNode<Boolean> getBtnValiderEnabledNodeInternal()
	{
		// The validate button is enabled whenever a directory is displayed, whatever is selected
		// in it. The dependency on the displayed directory node makes the value recompute each
		// time that node changes.
		AComputeNode<Boolean> btnValiderEnabledNode = new AComputeNode<Boolean>(Boolean.class, this)
		{
			@Override
			protected Boolean computePropertyValue()
			{
				File dir = getCurrentDirDisplayedNode().getValue();
				return dir != null;
			}
		};
		btnValiderEnabledNode.addDependency(this.getCurrentDirDisplayedNode());
		return btnValiderEnabledNode;
	}
}
