/*
 * Specialises the generic library chooser for characteristics files, adding new folder, cut, paste
 * and rename to delete, cancel and validate. install ties each button to an event topic. Each
 * handler below calls one action method, inherited except for valider, apart from the two popup
 * cancels, which remove their popup directly. valider is overridden: it loads the selected file
 * with a loader bound to the indication manager and installs the result as the table's
 * characteristic provider, closing the chooser only when the load succeeds.
 */
package fr.pelnenia.impact.presenter.controle.relecture;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.CharacteristicsNode;
import fr.pelnenia.impact.core.utils.io.CharacteristicsFile;
import fr.pelnenia.impact.gui.accueil.ImpactTree.AImpactTreeNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.CharacteristicsTreeNode;
import fr.pelnenia.impact.gui.controle.relecture.UiChoixCharacteristics;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndicationManager;
import fr.pelnenia.impact.presenter.controle.relecture.indications.persistence.CaptureSaveLoadCharacteristicsV1;
import fr.pelnenia.impact.presenter.infos.InfoCharacteristics;
import fr.pelnenia.impact.presenter.tools.UiChoixBasePr;
import fr.pelnenia.impact.presenter.tools.synchro.ImageConverterService;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.uimodel.Characteristics;
import fr.m2m.resources.IResourceBundle;

import java.io.File;
import java.io.IOException;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 * Presenter of the characteristics library chooser of the indication list: the file selected is
 * shown by its summary (InfoCharacteristics); validating gives the indication table the columns
 * (characteristics) of the file.
 */
public class UiChoixCharacteristicsPr extends UiChoixBasePr<Characteristics, CharacteristicsNode> {

	public UiChoixCharacteristicsPr(IGlobalContext context, UiChoixCharacteristics component) {
		super(context, component);
	}

	@Override
	public void install() {
		super.install();
		// Each topic here is the one a handler below subscribes to, so renaming one means renaming
		// both; the popup buttons are wired here as well, though their popups open later.
		addAction("Analysis_LoadCharacteristicsPopup_Cancel", getComponent().getBtnAnnuler());
		addAction("Analysis_LoadCharacteristicsPopup_Validate", getComponent().getBtnValider());
		addAction("Analysis_LoadCharacteristicsPopup_Delete", getComponent().getBtnDelete());
		addAction("Analysis_LoadCharacteristicsPopup_DeletePopup_Validate", getComponent().getDeleteFilePopup().getBtnValider());
		addAction("Analysis_LoadCharacteristicsPopup_DeletePopup_Cancel", getComponent().getDeleteFilePopup().getBtnAnnuler());
		addAction("Analysis_LoadCharacteristicsPopup_NewFolder", getComponent().getBtnNewFolder());
		addAction("Analysis_LoadCharacteristicsPopup_NewFolderPopup_Validate", getComponent().getNewFolderPopup().getBtnValider());
		addAction("Analysis_LoadCharacteristicsPopup_NewFolderPopup_Cancel", getComponent().getNewFolderPopup().getBtnAnnuler());
		addAction("Analysis_LoadCharacteristicsPopup_Cut", getComponent().getBtnCut());
		addAction("Analysis_LoadCharacteristicsPopup_Paste", getComponent().getBtnPaste());
		addAction("Analysis_LoadCharacteristicsPopup_Rename", getComponent().getBtnRename());
		addAction("Analysis_LoadCharacteristicsPopup_Rename_Validate", getComponent().getRenameFilePopup().getBtnValider());
		addAction("Analysis_LoadCharacteristicsPopup_Rename_Cancel", getComponent().getRenameFilePopup().getBtnAnnuler());
	}

	/** The columns of the indication table become the characteristics of the file selected. */
	@Override
	protected void valider() {
		// The manager is fetched from the view provider singleton at each validation, so the
		// columns go to the manager that is current at that moment.
		ICaptureIndicationManager manager = RelectureViewProvider.getSingleton().getUtilities().getManagerIndications();
		// If nothing is selected, the null value is passed to load as it is.
		File file = getFileSelectedNode().getValue();
		try {
			// A new loader bound to the manager reads the file, and its result replaces the
			// provider node's value as a whole rather than editing the existing columns.
			manager.getIndicationModel().getTableCharacteristicManager().getCharacteristicProviderNode().setValue(new CaptureSaveLoadCharacteristicsV1(manager).load(file));
		} catch (IOException e) {
			// Only an IOException is caught: it is logged, and the return leaves the chooser open
			// and the columns as they were; other exceptions propagate.
			LogSettings.printLn(String.format("Cannot load %s: %s", file, e));
			return;
		}
		getFrameImpact().removePanel(getComponent());
	}

	@EventTopicSubscriber(topic = "Analysis_LoadCharacteristicsPopup_Cancel")
	public void onCancel(String topic, Object data) {
		annuler();
	}

	@EventTopicSubscriber(topic = "Analysis_LoadCharacteristicsPopup_Validate")
	public void onValidate(String topic, Object data) {
		valider();
	}

	@EventTopicSubscriber(topic = "Analysis_LoadCharacteristicsPopup_Delete")
	public void onDelete(String topic, Object data) {
		showDeletePopup();
	}

	@EventTopicSubscriber(topic = "Analysis_LoadCharacteristicsPopup_DeletePopup_Validate")
	public void onDeleteValidate(String topic, Object data) {
		deleteFileSelected();
	}

	@EventTopicSubscriber(topic = "Analysis_LoadCharacteristicsPopup_DeletePopup_Cancel")
	public void onDeleteCancel(String topic, Object data) {
		closeDeletePopup();
	}

	@EventTopicSubscriber(topic = "Analysis_LoadCharacteristicsPopup_NewFolder")
	public void onNewFolder(String topic, Object data) {
		// New folder and rename first open a popup; the work is done by validNewFolder or
		// validRename when that popup's Validate topic arrives.
		putNewFolderPopup();
	}

	@EventTopicSubscriber(topic = "Analysis_LoadCharacteristicsPopup_NewFolderPopup_Validate")
	public void onNewFolderValidate(String topic, Object data) {
		validNewFolder();
	}

	@EventTopicSubscriber(topic = "Analysis_LoadCharacteristicsPopup_NewFolderPopup_Cancel")
	public void onNewFolderCancel(String topic, Object data) {
		// Cancel just removes the popup from the frame, leaving the library and the chooser as
		// they were.
		getFrameImpact().removePanel(getComponent().getNewFolderPopup());
	}

	@EventTopicSubscriber(topic = "Analysis_LoadCharacteristicsPopup_Cut")
	public void onCut(String topic, Object data) {
		cutFile();
	}

	@EventTopicSubscriber(topic = "Analysis_LoadCharacteristicsPopup_Paste")
	public void onPaste(String topic, Object data) {
		pasteFile();
	}

	@EventTopicSubscriber(topic = "Analysis_LoadCharacteristicsPopup_Rename")
	public void onRename(String topic, Object data) {
		putRenamePopup();
	}

	@EventTopicSubscriber(topic = "Analysis_LoadCharacteristicsPopup_Rename_Validate")
	public void onRenameValidate(String topic, Object data) {
		validRename();
	}

	@EventTopicSubscriber(topic = "Analysis_LoadCharacteristicsPopup_Rename_Cancel")
	public void onRenameCancel(String topic, Object data) {
		getFrameImpact().removePanel(getComponent().getRenameFilePopup());
	}

	/** The summary of the characteristics reads them from a characteristics node. */
	@Override
	protected INode<Characteristics> createVisualizedNode() {
		// A new node is made on each call for the summary; the cast expects the factory to build a
		// CharacteristicsNode for this class.
		return (CharacteristicsNode) NodeFactory.getInstance().createPropertyNode(null, null, Characteristics.class);
	}

	@Override
	protected IResourceBundle getResourceBundle() {
		return ResourceService.getDefault().getBundle();
	}

	@Override
	protected Class<?> getInfoToolClass() {
		return InfoCharacteristics.class;
	}

	@Override
	protected Class<Characteristics> getPojoClass() {
		return Characteristics.class;
	}

	/** Unused: valider gives the characteristics to the indication table. */
	@Override
	protected CharacteristicsNode getNode() {
		return null;
	}

	@Override
	protected String getFolderName() {
		return "characteristics";
	}

	/**
	 * No image converter is given for characteristics files.
	 */
	@Override
	protected ImageConverterService<Characteristics> getImageConverterService() {
		return null;
	}

	@Override
	protected String getRepoFolder() {
		// The library root is read from the application properties on each call.
		return getAppProperties().getCharacteristicsLibraryPath();
	}

	@Override
	protected AImpactTreeNode createImpactTreeNode(String rootName, boolean useFormatDateTime) {
		// The root name is used as a file path and wrapped as a characteristics file for the tree.
		return new CharacteristicsTreeNode(null, new CharacteristicsFile<>(new File(rootName)));
	}

	/**
	 * No validator node and empty model hooks: the loaded file is not checked here before valider
	 * installs it.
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
