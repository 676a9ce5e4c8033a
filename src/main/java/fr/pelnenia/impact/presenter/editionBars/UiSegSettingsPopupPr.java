package fr.pelnenia.impact.presenter.editionBars;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.model.AssistAnalysisPaNode;
import fr.pelnenia.impact.gui.editionBars.UiSegSettingsPopup;
import fr.pelnenia.impact.gui.tools.popup.browse.SaveFileFolderPopup.EnumSaveFileMode;
import fr.pelnenia.impact.presenter.controle.relecture.RelectureViewProvider;
import fr.pelnenia.impact.presenter.controle.relecture.indications.CaptureIndicationTools;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndication;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndicationManager;
import fr.pelnenia.impact.presenter.tools.APresenter;
import fr.pelnenia.impact.presenter.tools.popup.browse.SaveFileAASettingsPopupPr;
import fr.pelnenia.impact.segmentation.CaptureSegmentationConsignManager;
import fr.pelnenia.impact.uimodel.AssistAnalysisPa;
import fr.pelnenia.impact.uimodel.SegmentConsign;
import fr.privenex.impact.analysisassist.CaptureAssistProcessingPA;
import fr.privenex.impact.analysisassist.algo.CaptureAssistClassificationUtil;
import fr.privenex.impact.analysisassist.algo.CaptureAssistClassificationUtil.CaptureTypeClassification;
import fr.privenex.impact.analysisassist.userinput.CaptureAssistAnalysisInputUser;
import fr.privenex.impact.analysisassist.userinput.CaptureAssistAnalysisInputUser.Zone;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 * Presenter of the analysis assistant's settings popup (AA button of review): its fields edit the AA settings of the
 * layout of the inspection (detection and characterisation thresholds, filtering, geometries); Init gives back the
 * factory settings; the settings are saved to and loaded from the AA settings library under a typed name; Proceed
 * runs the assistant (CaptureAssistProcessingPA) on the recorded data, after confirming the deletion of the
 * indications of an earlier run.
 */
public class UiSegSettingsPopupPr extends APresenter<UiSegSettingsPopup> {

	public UiSegSettingsPopupPr(IGlobalContext context, UiSegSettingsPopup component) {
		super(context, component);
	}

	private AssistAnalysisPaNode settings() {
		return getContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getAssistAnalysisPaNode();
	}

	@SuppressWarnings("unchecked")
	private APropertyNode<SegmentConsign> consign() {
		return (APropertyNode<SegmentConsign>) settings().getChildNode("segmentationConsign", SegmentConsign.class);
	}

	@Override
	protected void preInitModel() {
	}

	@Override
	protected void validateModel() {
	}

	@Override
	public void install() {
		super.install();
		addAction("Analysis_Segmentation_Settings_Proceed", getComponent().getBtnValider());
		addAction("Analysis_Segmentation_Settings_Close", getComponent().getBtnAnnuler());
		addAction("Analysis_Segmentation_Settings_Init", getComponent().getBtnInit());
		addAction("Analysis_Segmentation_Settings_Save", getComponent().getBtnSaveAASettings());
		addAction("Analysis_Segmentation_Settings_Load", getComponent().getBtnLoadAASettings());
		addAction("Analysis_Segmentation_Settings_Delete_Validate", getComponent().getMessageDeleteSegmentPopup().getBtnValider());
		addAction("Analysis_Segmentation_Settings_Delete_Cancel", getComponent().getMessageDeleteSegmentPopup().getBtnAnnuler());
		addSynchro(consign().getDoubleNode("detectionThreshold").createSynchro(getComponent().getTxtDetectionThreshold(), "value"));
		addSynchro(consign().getDoubleNode("characterizationThreshold").createSynchro(getComponent().getTxtCharacThreshold(), "value"));
		addSynchro(consign().getDoubleNode("tempo").createSynchro(getComponent().getTxtTempo(), "value"));
		addSynchro(settings().getDoubleNode("filterWidthArea").createSynchro(getComponent().getTxtFilteringWidthArea(), "value"));
		addSynchro(settings().getDoubleNode("filterLength").createSynchro(getComponent().getTxtFilteringLength(), "value"));
		addSynchro(settings().getDoubleNode("filterAxial").createSynchro(getComponent().getTxtFilteringAxial(), "value"));
		addSynchro(settings().getBooleanNode("includedGeometry").createSynchro(getComponent().getCbxCharaGeo(), "selected"));
	}

	@EventTopicSubscriber(topic = "Analysis_Segmentation_Settings_Close")
	public void onClose(String topic, Object data) {
		getFrameImpact().removePanel(getComponent());
	}

	@EventTopicSubscriber(topic = "Analysis_Segmentation_Settings_Init")
	public void onInit(String topic, Object data) {
		settings().setValue(getFacade().getFactoryModel().createAssistAnalysisPa());
	}

	/** The settings are written in the AA settings library, under the name typed in the save popup. */
	@EventTopicSubscriber(topic = "Analysis_Segmentation_Settings_Save")
	public void onSave(String topic, Object data) {
		getComponent().getSaveFileAASettingsPopup().setSaveFileMode(EnumSaveFileMode.AA_SETTINGS);
		((SaveFileAASettingsPopupPr) getComponent().getSaveFileAASettingsPopup().getPresenter())
				.setSaveCallBack(path -> getFacade().save(new File(path), settings().getValue(), AssistAnalysisPa.class));
		getFrameImpact().putPanel(getComponent().getSaveFileAASettingsPopup());
	}

	/** The AA settings library, whose settings chosen replace these (UiChoixAASettingsPr). */
	@EventTopicSubscriber(topic = "Analysis_Segmentation_Settings_Load")
	public void onLoad(String topic, Object data) {
		getFrameImpact().putPanel(getComponent().getLoadContextPopup());
	}

	/** The indications of an earlier run are deleted by the run: asked first. */
	@EventTopicSubscriber(topic = "Analysis_Segmentation_Settings_Proceed")
	public void onProceed(String topic, Object data) {
		for (ICaptureIndication indication : manager().getIndications()) {
			if (indication.getSizingType() == CaptureIndicationTools.SizingType.AA_Weld || CaptureIndicationTools.isGSegmentIndication(indication)) {
				getFrameImpact().putPanel(getComponent().getMessageDeleteSegmentPopup());
				return;
			}
		}
		proceed();
	}

	@EventTopicSubscriber(topic = "Analysis_Segmentation_Settings_Delete_Validate")
	public void onDeleteValidate(String topic, Object data) {
		getFrameImpact().removePanel(getComponent().getMessageDeleteSegmentPopup());
		proceed();
	}

	@EventTopicSubscriber(topic = "Analysis_Segmentation_Settings_Delete_Cancel")
	public void onDeleteCancel(String topic, Object data) {
		getFrameImpact().removePanel(getComponent().getMessageDeleteSegmentPopup());
	}

	private static ICaptureIndicationManager manager() {
		return RelectureViewProvider.getSingleton().getUtilities().getManagerIndications();
	}

	/**
	 * The popup closes and the assistant runs with these settings: the segmentation consign, the weld (thickness,
	 * filtering width at the cap, and at the root unless V chamfered) and the classifications of the zones selected;
	 * the indications proposed are those of these classifications, geometries only when included.
	 */
	private void proceed() {
		getFrameImpact().removePanel(getComponent());
		AssistAnalysisPa pa = settings().getValue();
		CaptureSegmentationConsignManager.getInstance().getSegmentationNode().setValue(pa.getSegmentationConsign());
		CaptureAssistAnalysisInputUser userInput = new CaptureAssistAnalysisInputUser(new CaptureAssistAnalysisInputUser.ExaminationVolume(pa.getThickness(),
				pa.getFilterWidthArea(), pa.isChanferV() ? 0 : pa.getFilterWidthArea()));
		List<CaptureTypeClassification> classifs = new ArrayList<>();
		zone(userInput, Zone.OUTER, pa.isSelectOuter(), pa.getAlgosOuter(), pa.isIncludedGeometry(), classifs);
		zone(userInput, Zone.EMBEDDED, pa.isSelectEmbedded(), pa.getAlgosEmbedded(), pa.isIncludedGeometry(), classifs);
		zone(userInput, Zone.INNER, pa.isSelectInner(), pa.getAlgosInner(), pa.isIncludedGeometry(), classifs);
		new CaptureAssistProcessingPA(manager(), getFacade().getFactoryModel().createAssistAnalysisInput(), userInput, classifs, false).goToProcessing();
	}

	private static void zone(CaptureAssistAnalysisInputUser userInput, Zone zone, boolean selected, List<String> names, boolean geometries,
			List<CaptureTypeClassification> classifs) {
		if (selected) {
			for (CaptureTypeClassification classif : CaptureAssistClassificationUtil.transformList(names)) {
				userInput.getClassifications(zone).add(classif);
				if (geometries || !classif.isGeometry()) {
					classifs.add(classif);
				}
			}
		}
	}
}
