/*
 * Presenter for a logo chooser popup, built on the generic image chooser presenter. Buttons are
 * bound to event topics in installBtnAction, and the annotated handlers below react to those
 * topics. Importing runs through a browse popup. Deleting asks for confirmation in a second popup,
 * then removes the chosen PNG from the images folder. The list of images always includes the
 * default logo, which can never be deleted. On entry, the job's current logo is preselected.
 */
package fr.pelnenia.impact.presenter.tools;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.utils.io.ApplicationImpactDataFile;
import fr.pelnenia.impact.gui.tools.LogoChooserPopup;
import fr.pelnenia.impact.presenter.reglages.jobdetails.UiRecordingPr;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.m2m.resources.LocalizedStringFormattedConstantArg;

import java.io.File;
import java.util.List;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class LogoChooserPopupPr extends ImageChooserPopupPr<LogoChooserPopup> {

	public LogoChooserPopupPr(IGlobalContext context, LogoChooserPopup component) {
		super(context, component);
		getComponent().getBtnDelete().setVisible(true);
	}

	@Override
	protected void installBtnAction() {

		// delete
		addAction("_ImportImagesPopup_Delete",						getComponent().getBtnDelete());
		addAction("_ImportImagesPopup_DeletePopup_Validate", 		getComponent().getDeletePopup().getBtnValider());
		addAction("_ImportImagesPopup_DeletePopup_Cancel", 			getComponent().getDeletePopup().getBtnAnnuler());
		// The delete popup is only put on or taken off the frame by putPanel and removePanel in
		// the handlers below.
		getComponent().getDeletePopup().setVisible(true);

		// import
		addAction("Configuration_JobDetails_Logo_ImageSelectionPopup_Import", 						getComponent().getBtnImport());
		addAction("Configuration_JobDetails_Logo_ImageSelectionPopup_ImportPopup_Cancel", 			getComponent().getImportImageBrowsePopup().getBtnAnnuler());
		addAction("Configuration_JobDetails_Logo_ImageSelectionPopup_ImportPopup_Validate",			getComponent().getImportImageBrowsePopup().getBtnValider());
	}

	@EventTopicSubscriber(topic = "Configuration_JobDetails_Logo_ImageSelectionPopup_Import")
	public void onLogoImportImageBrowsePopup(String topic, Object data) {
		getFrameImpact().putPanel(getComponent().getImportImageBrowsePopup());
	}

	@EventTopicSubscriber(topic = "Configuration_JobDetails_Logo_ImageSelectionPopup_ImportPopup_Cancel")
	public void onLogoImportImageBrowsePopupAnnuler(String topic, Object data) {
		getFrameImpact().removePanel(getComponent().getImportImageBrowsePopup());
	}

	@EventTopicSubscriber(topic = "Configuration_JobDetails_Logo_ImageSelectionPopup_ImportPopup_Validate")
	public void onLogoImportImageValider(String topic, Object data) {
		// Delegates to the shared import routine in the base presenter. The logo library path is
		// the source, and the current images folder is the destination.
		File folder = getFolderContainsImages();
		onImportValider(ApplicationImpactDataFile.class,
						LocalizedResources.General.PopUp.Image.LBL_IMPORT_IMAGE,
						getAppProperties().getLogoLibraryPath(),
						getComponent().getImportImageBrowsePopup(),
						getComponent().getMessageWaitingPopup(),
						folder);
	}

	/**
	 * The selected list entry is a base name, so the file deleted is that name plus ".png" in the
	 * images folder. If the delete fails, nothing else changes. On success, the image now at the
	 * old position is selected. For example, deleting entry 2 of 5 selects what was entry 3.
	 * Deleting the last entry selects nothing.
	 */
	private void deleteImage() {
		String baseName = (String) getComponent().getImpactImageGroup().getSelectedItem();
		File fileToDelete = new File(getFolderContainsImages(), baseName+".png");
		// The index must be read before deleting, because afterwards the file is no longer in the
		// list.
		int idx = getFileIndex(baseName);
		if (!fileToDelete.delete()) return;
		// The cancel button stays disabled until entryRoutine enables it again.
		getComponent().getBtnAnnuler().setEnabled(false);
		updatePageLayeredPaneContent();
		List<File> files = getCurrentImageFiles();
		if (idx < files.size()) selectImage(getBaseName(files.get(idx)));
		else selectImage(null);
	}

	@EventTopicSubscriber(topic = "_ImportImagesPopup_Delete")
	public void onDeleteImportImageAction(String topic, Object data) {
		// Clicks are ignored while this presenter is inactive.
		if (isActive()) {
			// The confirmation message shows the full file name, including its extension.
			String toDelete = getComponent().getSelectedFile().getName();
			getComponent().getDeletePopup().setMessage(new LocalizedStringFormattedConstantArg(ResourceService.getDefault().getBundle(),
                    LocalizedResources.Specific.Configuration.JobDetails.Interior.PopupsInformations.LBL_DELETE_FIELD_MSG,new Object[]{toDelete}));
			getFrameImpact().putPanel(getComponent().getDeletePopup());
		}
	}

	@EventTopicSubscriber(topic = "_ImportImagesPopup_DeletePopup_Validate")
	public void onDeleteImportImageActionValid(String topic, Object data) {
		// The popup is closed whether or not the file could be deleted.
		deleteImage();
		getFrameImpact().removePanel(getComponent().getDeletePopup());
	}

	@EventTopicSubscriber(topic = "_ImportImagesPopup_DeletePopup_Cancel")
	public void onDeleteImportImageActionCancel(String topic, Object data) {
		getFrameImpact().removePanel(getComponent().getDeletePopup());
	}

	/**
	 * Delete is allowed only when a file is selected and its base name differs from the default
	 * logo's base name, ignoring case. Short-circuit evaluation means getSelectedFile is never
	 * read when nothing is selected.
	 */
	private void updateEnableDeleteBtn(boolean fileSelected) {
		if (!fileSelected											||
				getBaseName(getComponent().getSelectedFile())
							.equalsIgnoreCase(getBaseName(new File(getAppProperties().getDefaultLogoPath())))) {
			getComponent().getBtnDelete().setEnabled(false);
		} else {
			getComponent().getBtnDelete().setEnabled(true);
		}
	}

	@Override
	protected void entryRoutine() {
		super.entryRoutine();
		getComponent().getBtnAnnuler().setEnabled(true);
		UiRecordingPr jobDetailsPr = getUiPresenterEx(getFrameImpact().getUiImpact().getUiReglage().getUiJobDetails(), UiRecordingPr.class);
		// The job's logo path is resolved against the images folder. A stored name with no
		// matching file clears the selection.
		File imgFile = new File(getFolderContainsImages(), jobDetailsPr.getContext().getJobDetailsNode().getJobLogoPathNode().getValue());
		if (imgFile.exists()) {
			selectImage(getBaseName(imgFile));
		} else {
			selectImage(null);
		}
	}

	/**
	 * The list from the base class is changed in place. If no entry has the default logo's base
	 * name (ignoring case), the default logo file is inserted at index 0. The loop stops at the
	 * first match.
	 */
	@Override
	protected List<File> getCurrentImageFiles() {
		List<File> result = super.getCurrentImageFiles();
		String defaultLogoGekko = getBaseName(new File(getAppProperties().getDefaultLogoPath()));
		boolean foundLogoGekko = false;
		for (int idx=0; idx<result.size() && !foundLogoGekko; idx++) 
			if (getBaseName(result.get(idx)).equalsIgnoreCase(defaultLogoGekko)) foundLogoGekko = true;
		if (!foundLogoGekko) result.add(0, new File(getAppProperties().getDefaultLogoPath()));
		return result;
	}

	@Override
	protected void onImageSelectedChanged(boolean selected) {
		super.onImageSelectedChanged(selected);
		// Delete-button enablement follows every change of selection.
		updateEnableDeleteBtn(selected);
	}

	/**
	 * Unlike entryRoutine, this does not check that the file exists. It only strips the job's logo
	 * path down to its base name.
	 */
	@Override
	protected String getCurrentLogoImageName() {
		UiRecordingPr jobDetailsPr = getUiPresenterEx(getFrameImpact().getUiImpact().getUiReglage().getUiJobDetails(), UiRecordingPr.class);
		return getBaseName(new File(jobDetailsPr.getContext().getJobDetailsNode().getJobLogoPathNode().getValue()));
	}

}
