/*
 * Wires the buttons of a TCG file library chooser to event topics, and routes each topic to a file
 * operation of the base chooser (delete, new folder, cut, paste, rename) or to closing a popup.
 * The base chooser is set up here for Impact files stored under the TCG library path, summarized
 * by InfoTcg and listed as TCG tree nodes. Validate reads the first salvo of the visualized file,
 * copies its amplitude calibration into the current salvo and closes the chooser. A lazily built
 * validator node decides whether the visualized file may be validated.
 */
package fr.pelnenia.impact.presenter.calibration;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.AImpactTreeNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.TCGTreeNode;
import fr.pelnenia.impact.gui.calibration.UiChoixTcg;
import fr.pelnenia.impact.presenter.infos.InfoTcg;
import fr.pelnenia.impact.presenter.tools.UiChoixBasePr;
import fr.pelnenia.impact.presenter.tools.synchro.ImageConverterService;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.util.ImpactCalibrationTools;
import fr.pelnenia.impact.util.ImpactCalibrationTools.EnumCompatibleTcg;
import fr.m2m.resources.IResourceBundle;

import m2m.capture.application.IApplication;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 * Presenter of the TCG library chooser: the TCG file selected is shown by its summary (InfoTcg);
 * a TCG that suits the current salvo (ImpactCalibrationTools.matchTcg) may be validated, which
 * gives the current salvo the amplitude calibration of the TCG.
 */
public class UiChoixTcgPr extends UiChoixBasePr<Impact, ImpactNode> {

	/**
	 * Created on the first getPojoValidatorNode call and then reused, so later calls return the
	 * same validator instead of adding new compute nodes.
	 */
	private IMultiValidatorNode tcgValidatorNode;

	public UiChoixTcgPr(IGlobalContext context, UiChoixTcg component) {
		super(context, component);
	}

	@Override
	public void install() {
		super.install();
		// Each topic string must match the one in the @EventTopicSubscriber handler below exactly,
		// or the button's click reaches no handler.
		addAction("Settings_LoadTcgPopup_Cancel", getComponent().getBtnAnnuler());
		addAction("Settings_LoadTcgPopup_Validate", getComponent().getBtnValider());
		addAction("Settings_LoadTcgPopup_Delete", getComponent().getBtnDelete());
		addAction("Settings_LoadTcgPopup_DeletePopup_Validate", getComponent().getDeleteFilePopup().getBtnValider());
		addAction("Settings_LoadTcgPopup_DeletePopup_Cancel", getComponent().getDeleteFilePopup().getBtnAnnuler());
		addAction("Settings_LoadTcgPopup_NewFolder", getComponent().getBtnNewFolder());
		addAction("Settings_LoadTcgPopup_NewFolderPopup_Validate", getComponent().getNewFolderPopup().getBtnValider());
		addAction("Settings_LoadTcgPopup_NewFolderPopup_Cancel", getComponent().getNewFolderPopup().getBtnAnnuler());
		addAction("Settings_LoadTcgPopup_Cut", getComponent().getBtnCut());
		addAction("Settings_LoadTcgPopup_Paste", getComponent().getBtnPaste());
		addAction("Settings_LoadTcgPopup_Rename", getComponent().getBtnRename());
		addAction("Settings_LoadTcgPopup_Rename_Validate", getComponent().getRenameFilePopup().getBtnValider());
		addAction("Settings_LoadTcgPopup_Rename_Cancel", getComponent().getRenameFilePopup().getBtnAnnuler());
	}

	@EventTopicSubscriber(topic = "Settings_LoadTcgPopup_Cancel")
	public void onCancel(String topic, Object data) {
		annuler();
	}

	/** The current salvo takes the amplitude calibration of the TCG salvo; the popup closes. */
	@EventTopicSubscriber(topic = "Settings_LoadTcgPopup_Validate")
	public void onValidate(String topic, Object data) {
		// When nothing is visualized or the file has no salvo, tcg is null: nothing is copied, but
		// the chooser still closes.
		final Rafale tcg = getTcgRafale(getNodeVisualized().getValue());
		if (tcg != null) IApplication.runWithVetoOnSettings(() -> getCurrentRafaleNode().getCalibrationAmplitudeNode().setValue(tcg.getCalibAmplitude()));
		getFrameImpact().removePanel(getComponent());
	}

	@EventTopicSubscriber(topic = "Settings_LoadTcgPopup_Delete")
	public void onDelete(String topic, Object data) {
		showDeletePopup();
	}

	@EventTopicSubscriber(topic = "Settings_LoadTcgPopup_DeletePopup_Validate")
	public void onDeleteValidate(String topic, Object data) {
		deleteFileSelected();
	}

	@EventTopicSubscriber(topic = "Settings_LoadTcgPopup_DeletePopup_Cancel")
	public void onDeleteCancel(String topic, Object data) {
		closeDeletePopup();
	}

	@EventTopicSubscriber(topic = "Settings_LoadTcgPopup_NewFolder")
	public void onNewFolder(String topic, Object data) {
		putNewFolderPopup();
	}

	@EventTopicSubscriber(topic = "Settings_LoadTcgPopup_NewFolderPopup_Validate")
	public void onNewFolderValidate(String topic, Object data) {
		validNewFolder();
	}

	@EventTopicSubscriber(topic = "Settings_LoadTcgPopup_NewFolderPopup_Cancel")
	public void onNewFolderCancel(String topic, Object data) {
		// Only the new-folder popup is removed here; the chooser itself stays open.
		getFrameImpact().removePanel(getComponent().getNewFolderPopup());
	}

	@EventTopicSubscriber(topic = "Settings_LoadTcgPopup_Cut")
	public void onCut(String topic, Object data) {
		cutFile();
	}

	@EventTopicSubscriber(topic = "Settings_LoadTcgPopup_Paste")
	public void onPaste(String topic, Object data) {
		pasteFile();
	}

	@EventTopicSubscriber(topic = "Settings_LoadTcgPopup_Rename")
	public void onRename(String topic, Object data) {
		putRenamePopup();
	}

	@EventTopicSubscriber(topic = "Settings_LoadTcgPopup_Rename_Validate")
	public void onRenameValidate(String topic, Object data) {
		validRename();
	}

	@EventTopicSubscriber(topic = "Settings_LoadTcgPopup_Rename_Cancel")
	public void onRenameCancel(String topic, Object data) {
		// As with the new-folder popup, cancelling removes only the rename popup.
		getFrameImpact().removePanel(getComponent().getRenameFilePopup());
	}

	/** The salvo of a TCG file (its first), null without one. */
	private static Rafale getTcgRafale(Impact tcg) {
		// Every link of the chain is checked, so a file without a calibration, without a salvo
		// list, or with an empty list gives null instead of throwing.
		if (tcg == null || tcg.getCalibration() == null || tcg.getCalibration().getRafales() == null || tcg.getCalibration().getRafales().getRafale().isEmpty())
			return null;
		return tcg.getCalibration().getRafales().getRafale().get(0);
	}

	/** A TCG whose salvo has a calibration and suits the current salvo, as its summary tells. */
	@Override
	protected IMultiValidatorNode getPojoValidatorNode() {
		// Built lazily so the compute node is registered once, when the base chooser first asks
		// for the validator.
		if (tcgValidatorNode == null) {
			tcgValidatorNode = NodeFactory.getInstance().createMultiValidatorNode();
			// The compute node takes getNodeVisualized() as its dependency, so its value is
			// recomputed when another file is visualized.
			tcgValidatorNode.addValidatorNode(new AComputeNode<Boolean>(Boolean.class, getNodeVisualized()) {
				@Override
				protected Boolean computePropertyValue() {
					Rafale tcg = getTcgRafale(getNodeVisualized().getValue());
					Rafale current = getCurrentRafaleNode().getValue();
					// True only if the salvo has a non-null amplitude calibration and matchTcg
					// returns COMPATIBLE. matchTcg also receives whether the calibration summary
					// presenter is showing and the type mode of the current salvo. Any other
					// EnumCompatibleTcg result disables validation.
					return tcg != null && tcg.getCalibAmplitude() != null
							&& ImpactCalibrationTools.matchTcg(getUiPresenter(getFrameImpact().getUiCalibration().getUiResumeCalibration(), UiResumeCalibrationPr.class).isPresenterShowing(), InfoTcg.getTypeMode(current), current, tcg) == EnumCompatibleTcg.COMPATIBLE;
				}
			});
		}
		return tcgValidatorNode;
	}

	/** The summary of a TCG reads the model nodes of its file. */
	@Override
	protected INode<Impact> createVisualizedNode() {
		// The property node is created with null for both leading arguments and cast to
		// ImpactNode, the node type the summary reads.
		return (ImpactNode) NodeFactory.getInstance().createPropertyNode(null, null, Impact.class);
	}

	@Override
	protected IResourceBundle getResourceBundle() {
		return ResourceService.getDefault().getBundle();
	}

	@Override
	protected Class<?> getInfoToolClass() {
		return InfoTcg.class;
	}

	@Override
	protected Class<Impact> getPojoClass() {
		return Impact.class;
	}

	@Override
	protected ImpactNode getNode() {
		return getContext().getImpactNode();
	}

	@Override
	protected String getFolderName() {
		// Name of the folder the base chooser uses for this library. The browsed root comes from
		// getRepoFolder.
		return "TCG";
	}

	@Override
	protected ImageConverterService<Impact> getImageConverterService() {
		// No image converter is supplied for TCG files.
		return null;
	}

	@Override
	protected String getRepoFolder() {
		// The library root is read from the application properties on each call.
		return getAppProperties().getTcgLibraryPath();
	}

	@Override
	protected AImpactTreeNode createImpactTreeNode(String rootName, boolean useFormatDateTime) {
		// The date-time format flag is passed through unchanged to each TCG tree node.
		return new TCGTreeNode(rootName, useFormatDateTime);
	}

	/**
	 * This chooser does no model validation or pre-initialization, so both hooks are empty.
	 */
	@Override
	protected void validateModel() {
	}

	@Override
	protected void preInitModel() {
	}
}
