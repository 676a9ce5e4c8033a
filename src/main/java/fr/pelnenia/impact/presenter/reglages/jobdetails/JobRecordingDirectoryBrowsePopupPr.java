/*
 * Directory browse popup for choosing where job recordings go. It passes a localized acquisition
 * label to the base popup and roots browsing at the inspection library path.
 */
package fr.pelnenia.impact.presenter.reglages.jobdetails;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.gui.reglages.jobdetails.JobRecordingDirectoryBrowsePopup;
import fr.pelnenia.impact.presenter.tools.popup.browse.DirectoryBrowsePopupPr;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.m2m.resources.LocalizedString;

public class JobRecordingDirectoryBrowsePopupPr extends DirectoryBrowsePopupPr<JobRecordingDirectoryBrowsePopup> {

   public JobRecordingDirectoryBrowsePopupPr(final IGlobalContext globalContext, final JobRecordingDirectoryBrowsePopup component) {
      super(globalContext, component, new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.PopUp.Browse.LBL_ACQUISITION));
   }

   @Override
   public void install() {
      super.install();
      // Set after super.install so that the base setup runs first. The path is read from the
      // application properties on each install.
      setRootDirectory(getAppProperties().getInspectionLibraryPath());
   }
}
