/*
 * Presents the image chooser popup used to import images for indication assessment. The import
 * button opens the browse panel on the main frame and its cancel button removes it. The validate
 * topic imports images from the chosen folder into the application library as
 * ApplicationImpactDataFile entries, showing the popup's waiting message. The inherited
 * ImageChooserPopupPr supplies the shared import logic.
 */
package fr.pelnenia.impact.presenter.tools;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.utils.io.ApplicationImpactDataFile;
import fr.pelnenia.impact.gui.tools.IndicationAssessmentImageChooserPopup;
import fr.pelnenia.impact.resources.LocalizedResources;

import java.io.File;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class IndicationAssessmentImageChooserPopupPr extends ImageChooserPopupPr<IndicationAssessmentImageChooserPopup> {
	
	public IndicationAssessmentImageChooserPopupPr(final IGlobalContext globalContext, final IndicationAssessmentImageChooserPopup imageChooserPopup) {
		super(globalContext, imageChooserPopup);
	}

	@Override
	protected void installBtnAction() {
		// Only the import and cancel buttons are bound here. Each topic is handled by the
		// subscriber of the same name below.
		addAction("Indications_Assessment_Popup_Import", getComponent().getBtnImport());
		addAction("Indications_Assessment_Popup_ImportImagesPopup_Cancel", getComponent().getImportImageBrowsePopup().getBtnAnnuler());
	}

	@EventTopicSubscriber(topic = "Indications_Assessment_Popup_Import")
	public void onIndicationImportImageBrowsePopup(final String topic, final Object data) {
		getFrameImpact().putPanel(getComponent().getImportImageBrowsePopup());
	}

	@EventTopicSubscriber(topic = "Indications_Assessment_Popup_ImportImagesPopup_Cancel")
	public void onIndicationImportImageBrowsePopupAnnuler(final String topic, final Object data) {
		getFrameImpact().removePanel(getComponent().getImportImageBrowsePopup());
	}

	@EventTopicSubscriber(topic = "Indications_Assessment_Popup_ImportImagesPopup_Validate")
	public void onIndicationImportImageValider(final String topic, final Object data) {
		// The folder chosen in the browse panel is passed to the shared import, with the
		// application library path as the destination.
		File folder = getFolderContainsImages();
		onImportValider(ApplicationImpactDataFile.class, LocalizedResources.General.PopUp.Image.LBL_IMPORT_IMAGE, getAppProperties().getApplicationLibraryPath(),
				getComponent().getImportImageBrowsePopup(), getComponent().getMessageWaitingPopup(), folder);
	}

}
