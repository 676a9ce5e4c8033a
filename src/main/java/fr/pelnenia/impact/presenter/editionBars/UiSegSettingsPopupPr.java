package fr.pelnenia.impact.presenter.editionBars;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.model.AssistAnalysisPaNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.AImpactTreeNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.DefectTreeNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.ImpactTree;
import fr.pelnenia.impact.gui.editionBars.UiSegAdvancedSettingsPopup;
import fr.pelnenia.impact.gui.editionBars.UiSegSettingsPopup;
import fr.pelnenia.impact.gui.tools.popup.browse.SaveFileFolderPopup.EnumSaveFileMode;
import fr.pelnenia.impact.presenter.controle.relecture.RelectureViewProvider;
import fr.pelnenia.impact.presenter.controle.relecture.indications.CaptureIndicationTools;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndication;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndicationManager;
import fr.pelnenia.impact.presenter.tools.APresenter;
import fr.pelnenia.impact.presenter.tools.popup.browse.SaveFileAASettingsPopupPr;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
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
 * factory settings; the advanced settings popup edits the segmentation consign (thresholds, tempo); the defect tree
 * checks the zones of the weld and the classifications asked in each; the settings are saved to and loaded from the
 * AA settings library under a typed name; Proceed runs the assistant (CaptureAssistProcessingPA) on the recorded
 * data, after confirming the deletion of the indications of an earlier run.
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
	protected void entryRoutine() {
		if (settings().getValue() == null) {
			// an application saved without AA settings (Init not pressed) shows, edits and runs the factory ones, as Init gives
			onInit(null, null);
		}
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
		UiSegAdvancedSettingsPopup advanced = getComponent().getSegAdvancedSettingsPopup();
		addAction("Analysis_Segmentation_Settings_Advanced", getComponent().getBtnAdvancedSettingPopup());
		addAction("Analysis_Segmentation_Settings_Advanced_Close", advanced.getBtnValider());
		addAction("Analysis_Segmentation_Settings_Advanced_Close", advanced.getBtnAnnuler());
		addSynchro(consign().getDoubleNode("detectionThreshold").createSynchro(advanced.getTxtDetectionThreshold(), "value"));
		addSynchro(consign().getDoubleNode("characterizationThreshold").createSynchro(advanced.getTxtCharacThreshold(), "value"));
		addSynchro(consign().getDoubleNode("tempo").createSynchro(advanced.getTxtTempo(), "value"));
		addSynchro(settings().getDoubleNode("filterWidthArea").createSynchro(getComponent().getTxtFilteringWidthArea(), "value"));
		addSynchro(settings().getDoubleNode("filterLength").createSynchro(getComponent().getTxtFilteringLength(), "value"));
		addSynchro(settings().getDoubleNode("filterAxial").createSynchro(getComponent().getTxtFilteringAxial(), "value"));
		addSynchro(settings().getBooleanNode("includedGeometry").createSynchro(getComponent().getCbxCharaGeo(), "selected"));
		// the defect tree shows its check boxes; checked, a zone or a classification is asked
		getComponent().getDefectTree().getImpactTreeContext().switchStateMultipleSelectionNode();
		getComponent().getDefectTree().getImpactTreeSelectedModel().getSelectedItemsNode().addPropertyChangeListener("value", e -> writeDefects());
		settings().addPropertyChangeListener("value", e -> showDefects());
		showDefects();
	}

	/**
	 * The zones of the weld (outer wall, embedded, inner wall), checked when selected, each with the classifications
	 * of its factory settings and of these, checked when asked.
	 */
	private void showDefects() {
		AssistAnalysisPa pa = settings().getValue();
		ImpactTree tree = getComponent().getDefectTree();
		if (pa == null) {
			tree.getImpactTreeModel().setRoot(null);
			return;
		}
		AssistAnalysisPa factory = getFacade().getFactoryModel().createAssistAnalysisPa();
		DefectTreeNode root = new DefectTreeNode(null, "", false);
		zoneNode(root, LocalizedResources.General.PopUp.Segmentation.LBL_AA_CHARA_OUTERWALL, pa.isSelectOuter(), pa.getAlgosOuter(), factory.getAlgosOuter());
		zoneNode(root, LocalizedResources.General.PopUp.Segmentation.LBL_AA_CHARA_EMBEDDED, pa.isSelectEmbedded(), pa.getAlgosEmbedded(), factory.getAlgosEmbedded());
		zoneNode(root, LocalizedResources.General.PopUp.Segmentation.LBL_AA_CHARA_INNERWALL, pa.isSelectInner(), pa.getAlgosInner(), factory.getAlgosInner());
		tree.getImpactTreeModel().setRoot(root);
		for (int i = 0; i < tree.getRowCount(); i++) {
			tree.expandRow(i);
		}
	}

	private static void zoneNode(DefectTreeNode root, LocalizedResources.General.PopUp.Segmentation label, boolean selected, List<String> algos,
			List<String> factory) {
		DefectTreeNode zone = new DefectTreeNode(root, ResourceService.getDefault().getBundle().getString(label), selected);
		for (String name : factory) {
			new DefectTreeNode(zone, name, algos.contains(name));
		}
		for (String name : algos) {
			if (!factory.contains(name)) {
				new DefectTreeNode(zone, name, true);
			}
		}
	}

	/** The zones and classifications checked in the defect tree become those of the settings. */
	private void writeDefects() {
		AImpactTreeNode root = getComponent().getDefectTree().getImpactTreeModel().getRoot();
		AssistAnalysisPa pa = settings().getValue();
		if (root == null || pa == null) {
			return;
		}
		pa.setSelectOuter(checked(root.getChildAt(0), pa.getAlgosOuter()));
		pa.setSelectEmbedded(checked(root.getChildAt(1), pa.getAlgosEmbedded()));
		pa.setSelectInner(checked(root.getChildAt(2), pa.getAlgosInner()));
	}

	private static boolean checked(AImpactTreeNode zone, List<String> algos) {
		algos.clear();
		for (AImpactTreeNode classification : zone.getChildren()) {
			if (classification.isSelected()) {
				algos.add(classification.getName());
			}
		}
		return zone.isSelected();
	}

	@EventTopicSubscriber(topic = "Analysis_Segmentation_Settings_Advanced")
	public void onAdvanced(String topic, Object data) {
		getFrameImpact().putPanel(getComponent().getSegAdvancedSettingsPopup());
	}

	@EventTopicSubscriber(topic = "Analysis_Segmentation_Settings_Advanced_Close")
	public void onAdvancedClose(String topic, Object data) {
		getFrameImpact().removePanel(getComponent().getSegAdvancedSettingsPopup());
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
