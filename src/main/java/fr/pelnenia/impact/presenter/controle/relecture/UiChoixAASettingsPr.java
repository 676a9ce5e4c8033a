/*
 * Adapts the generic library chooser to AA settings files. install ties each button to an event
 * topic, and each handler below passes its topic to a base-class action. The overrides give the
 * base class the library folder, the tree node type for files, the info tool class, a new node for
 * the file shown, and the layout node returned by getNode. valider is not overridden, and no image
 * converter or validator node is supplied.
 */
package fr.pelnenia.impact.presenter.controle.relecture;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.AssistAnalysisPaNode;
import fr.pelnenia.impact.core.utils.io.AASettingsDataFile;
import fr.pelnenia.impact.core.utils.io.AASettingsDataFileController;
import fr.pelnenia.impact.gui.accueil.ImpactTree.AASettingsTreeNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.AImpactTreeNode;
import fr.pelnenia.impact.gui.controle.relecture.UiChoixAASettings;
import fr.pelnenia.impact.presenter.infos.InfoAssistAnalysisPa;
import fr.pelnenia.impact.presenter.tools.UiChoixBasePr;
import fr.pelnenia.impact.presenter.tools.synchro.ImageConverterService;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.uimodel.AssistAnalysisPa;
import fr.m2m.resources.IResourceBundle;

import java.io.File;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 * Presenter of the AA settings library chooser: the settings file selected is shown by its summary
 * (InfoAssistAnalysisPa); validated, it becomes the AA settings of the layout of the inspection.
 */
public class UiChoixAASettingsPr extends UiChoixBasePr<AssistAnalysisPa, AssistAnalysisPaNode> {

	public UiChoixAASettingsPr(IGlobalContext context, UiChoixAASettings component) {
		super(context, component);
	}

	@Override
	public void install() {
		super.install();
		// Each topic here is the one a handler below subscribes to, so renaming one means renaming
		// both.
		addAction("Analysis_LoadAASettingsPopup_Cancel", getComponent().getBtnAnnuler());
		addAction("Analysis_LoadAASettingsPopup_Validate", getComponent().getBtnValider());
		addAction("Analysis_LoadAASettingsPopup_Delete", getComponent().getBtnDelete());
		addAction("Analysis_LoadAASettingsPopup_DeletePopup_Validate", getComponent().getDeleteFilePopup().getBtnValider());
		addAction("Analysis_LoadAASettingsPopup_DeletePopup_Cancel", getComponent().getDeleteFilePopup().getBtnAnnuler());
	}

	@EventTopicSubscriber(topic = "Analysis_LoadAASettingsPopup_Cancel")
	public void onCancel(String topic, Object data) {
		annuler();
	}

	@EventTopicSubscriber(topic = "Analysis_LoadAASettingsPopup_Validate")
	public void onValidate(String topic, Object data) {
		valider();
	}

	@EventTopicSubscriber(topic = "Analysis_LoadAASettingsPopup_Delete")
	public void onDelete(String topic, Object data) {
		// Delete first shows a confirmation popup; the file is deleted when that popup's Validate
		// topic arrives, and Cancel just closes the popup.
		showDeletePopup();
	}

	@EventTopicSubscriber(topic = "Analysis_LoadAASettingsPopup_DeletePopup_Validate")
	public void onDeleteValidate(String topic, Object data) {
		deleteFileSelected();
	}

	@EventTopicSubscriber(topic = "Analysis_LoadAASettingsPopup_DeletePopup_Cancel")
	public void onDeleteCancel(String topic, Object data) {
		closeDeletePopup();
	}

	/** The summary reads the model nodes of the settings. */
	@Override
	protected INode<AssistAnalysisPa> createVisualizedNode() {
		// A new node is made on each call, separate from the layout node that getNode returns; the
		// cast expects the factory to build an AssistAnalysisPaNode for this class.
		return (AssistAnalysisPaNode) NodeFactory.getInstance().createPropertyNode(null, null, AssistAnalysisPa.class);
	}

	@Override
	protected IResourceBundle getResourceBundle() {
		return ResourceService.getDefault().getBundle();
	}

	@Override
	protected Class<?> getInfoToolClass() {
		return InfoAssistAnalysisPa.class;
	}

	@Override
	protected Class<AssistAnalysisPa> getPojoClass() {
		return AssistAnalysisPa.class;
	}

	@Override
	protected AssistAnalysisPaNode getNode() {
		// The chain is walked from the context root on every call, so it reaches whichever layout
		// node is current; each link of the chain must be non-null.
		return getContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getAssistAnalysisPaNode();
	}

	@Override
	protected String getFolderName() {
		return "AA settings";
	}

	@Override
	protected ImageConverterService<AssistAnalysisPa> getImageConverterService() {
		return null;
	}

	@Override
	protected String getRepoFolder() {
		// The library root is read from the application properties on each call rather than kept.
		return getAppProperties().getAssistedAnalysisLibraryPath();
	}

	@Override
	protected AImpactTreeNode createImpactTreeNode(String rootName, boolean useFormatDateTime) {
		// The root name is used as a file path and wrapped as an AA settings data file for the
		// tree.
		return new AASettingsTreeNode(null, new AASettingsDataFile<AASettingsDataFileController>(new File(rootName)));
	}

	/**
	 * No validator node and empty model hooks: nothing is checked or prepared here beyond what the
	 * base class does.
	 */
	@Override
	protected IMultiValidatorNode getPojoValidatorNode() {
		return null;
	}

	@Override
	protected void validateModel() {
	}

	@Override
	protected void preInitModel() {
	}
}
