/*
 * Lets the user pick a transducer file from the transducer library for the wedge-velocity
 * verification and manage the files there. Button-to-topic wiring, new folder, cut, paste, delete
 * and rename work the same way as in the wedge presenter. Most file actions are delegated to
 * `UiChoixBasePr`; renaming is done here. Validating deep-clones the visualized transducer, clears
 * its creation fields and gives it a new random ID. It then runs the FIR and sampling-period
 * checks and merges channel data into a clone of the current velocity verification. Finally it
 * stores the clone in the transducer node under the current transducer's velocity-verification
 * node, inside `IApplication.runWithVetoOnSettings`, and closes the popup.
 */
package fr.pelnenia.impact.presenter.prepverif.sabot;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.AImpactTreeNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.TransducerTreeNode;
import fr.pelnenia.impact.gui.prepverif.sabot.UiChoixTraducteurSpeed;
import fr.pelnenia.impact.gui.tools.popup.saveas.RenameFilePopup;
import fr.pelnenia.impact.presenter.infos.InfoTransducer;
import fr.pelnenia.impact.presenter.prepverif.cale.UiChoixTraducteurTempsExPr;
import fr.pelnenia.impact.presenter.prepverif.sonde.AFirPopupPr;
import fr.pelnenia.impact.presenter.tools.UiChoixBasePr;
import fr.pelnenia.impact.presenter.tools.synchro.ImageConverterService;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.uimodel.DecMono;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.VerificationSabotVitesse;
import fr.m2m.resources.IResourceBundle;

import java.awt.Image;
import java.io.File;
import java.nio.file.Paths;
import java.util.UUID;

import m2m.capture.application.IApplication;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 * Presenter of transducer files finder for the wedge velocity verification
 *
 */
public class UiChoixTraducteurSpeedPr extends UiChoixBasePr<Transducer, TransducerNode> {

	private final static IResourceBundle RESOURCE_BUNDLE = ResourceService.getDefault().getBundle();

	/**
	 * Static validator node shared by every instance, created lazily on the first
	 * `getPojoValidatorNode` call.
	 */
	private static IMultiValidatorNode traducteurValidatorNode;

	public UiChoixTraducteurSpeedPr(IGlobalContext context, UiChoixTraducteurSpeed component) {
		super(context, component);
	}

	@EventTopicSubscriber(topic = "Equipment_Probe_WedgeTab_WedgeVelocity_LoadTransducerPopup_Cancel")
	public final void onChoixTraducteurAnnuler(String topic, Object data) {
		// Close window
		annuler();
	}

	@EventTopicSubscriber(topic = "Equipment_Probe_WedgeTab_WedgeVelocity_LoadTransducerPopup_Validate")
	public final void onChoixTraducteurValider(String topic, Object data) {

		// Process transducer
		valider();
	}

	@Override
	protected void valider() {
		// Working on a deep clone leaves the visualized library object untouched. The random UUID
		// gives each validation a distinct transducer ID, even when the same file is picked twice.
		Transducer newValue = getNodeVisualized().getValue().deepClone();
		newValue.setCreationVersion(null);
		newValue.setCreationDate(null);
		newValue.setTransducerID(String.valueOf(UUID.randomUUID()));
		// The clone and its probe's FIR filter go through the FIR coherency check before the
		// sampling-period check compares the clone with the prep-verif transducers' value.
		AFirPopupPr.checkFirCoherency(newValue, newValue.getSonde().getFirFilter());

		// Check sampling period coherence
		UiChoixTraducteurTempsExPr.checkSamplingPeriod(getContext().getImpactNode().getPrepVerifNode().getTransducersNode().getValue(), newValue);

		// Check the channels on each change
		newValue.setVerificationSabotVitesse(checkCoherency(newValue, getContext().getCurrentTransducerNode().getVerificationSabotVitesseNode().getValue()));
		// The velocity verification was attached to the clone just above, so both reach the node
		// in the single write done inside `runWithVetoOnSettings`. The popup is removed only after
		// that call returns.
		IApplication.runWithVetoOnSettings(() -> this.getNode().setValue(newValue));
		getFrameImpact().removePanel(getComponent());
	}

	/**
	 * Returns a deep clone of the current velocity verification, so the node's existing value is
	 * not changed here. The clone is filled from the probe's `DecMono` only when its connector is
	 * still null. For example, a null connector with a `DecMono` split gets the emission channel,
	 * reception channel and connector. A connector already set is kept, with its channels.
	 * `oldVsv` must not be null.
	 */
	private VerificationSabotVitesse checkCoherency(Transducer trans, VerificationSabotVitesse oldVsv) {
		AFirPopupPr.checkFirCoherency(trans, trans.getSonde().getFirFilter());
		VerificationSabotVitesse vsv = oldVsv.deepClone();
		if ( trans.getSonde().getDecoupage() instanceof DecMono && vsv.getConnector()==null ) {
			DecMono decMono = (DecMono) trans.getSonde().getDecoupage();
			vsv.setEmissionChannel(decMono.getEmissionChannel());
			vsv.setReceptionChannel(decMono.getReceptionChannel());
			vsv.setConnector(decMono.getConnector());
		}
		return vsv;
	}

	@EventTopicSubscriber(topic = "Equipment_Probe_WedgeTab_WedgeVelocity_LoadTransducerPopup_Delete")
	public void onChoixTraducteurSupprimer(String topic, Object data) {
		showDeletePopup();
	}

	@EventTopicSubscriber(topic = "Equipment_Probe_WedgeTab_WedgeVelocity_LoadTransducerPopup_DeletePopup_Validate")
	public void onChoixTraducteurSupprimerYes(String topic, Object data) {
		deleteFileSelected();
	}

	@EventTopicSubscriber(topic = "Equipment_Probe_WedgeTab_WedgeVelocity_LoadTransducerPopup_DeletePopup_Cancel")
	public void onChoixTraducteurSupprimerNo(String topic, Object data) {
		closeDeletePopup();
	}

	@Override
	public void install() {
		super.install();
		// Populate installed registered actions
		addAction("Equipment_Probe_WedgeTab_WedgeVelocity_LoadTransducerPopup_Cancel", getComponent().getBtnAnnuler());
		addAction("Equipment_Probe_WedgeTab_WedgeVelocity_LoadTransducerPopup_Validate", getComponent().getBtnValider());
		addAction("Equipment_Probe_WedgeTab_WedgeVelocity_LoadTransducerPopup_Delete", getComponent().getBtnDelete());
		addAction("Equipment_Probe_WedgeTab_WedgeVelocity_LoadTransducerPopup_DeletePopup_Validate", getComponent().getDeleteFilePopup().getBtnValider());
		addAction("Equipment_Probe_WedgeTab_WedgeVelocity_LoadTransducerPopup_DeletePopup_Cancel", getComponent().getDeleteFilePopup().getBtnAnnuler());
		addAction("Equipment_Probe_WedgeTab_WedgeVelocity_LoadTransducerPopup_NewFolder", getComponent().getBtnNewFolder());
		addAction("Equipment_Probe_WedgeTab_WedgeVelocity_LoadTransducerPopup_NewFolderPopup_Validate", getComponent().getNewFolderPopup().getBtnValider());
		addAction("Equipment_Probe_WedgeTab_WedgeVelocity_LoadTransducerPopup_NewFolderPopup_Cancel", getComponent().getNewFolderPopup().getBtnAnnuler());
		addAction("Equipment_Probe_WedgeTab_WedgeVelocity_LoadTransducerPopup_Cut", getComponent().getBtnCut());
		addAction("Equipment_Probe_WedgeTab_WedgeVelocity_LoadTransducerPopup_Paste", getComponent().getBtnPaste());
		addAction("Equipment_Probe_WedgeTab_WedgeVelocity_LoadTransducerPopup_Rename", getComponent().getBtnRename());
		addAction("Equipment_Probe_WedgeTab_WedgeVelocity_LoadTransducerPopup_Rename_Validate", getComponent().getRenameFilePopup().getBtnValider());
		addAction("Equipment_Probe_WedgeTab_WedgeVelocity_LoadTransducerPopup_Rename_Cancel", getComponent().getRenameFilePopup().getBtnAnnuler());
	}

	@Override
	protected IMultiValidatorNode getPojoValidatorNode() {
		// Built on the first call only and then reused by all instances.
		if (traducteurValidatorNode==null) {
			traducteurValidatorNode = NodeFactory.getInstance().createMultiValidatorNode();
		}
		return traducteurValidatorNode;
	}

	@EventTopicSubscriber(topic = "Equipment_Probe_WedgeTab_WedgeVelocity_LoadTransducerPopup_NewFolder")
	public void onChoixBaseNewFolder(String topic, Object data) {
		putNewFolderPopup();
	}

	@EventTopicSubscriber(topic = "Equipment_Probe_WedgeTab_WedgeVelocity_LoadTransducerPopup_NewFolderPopup_Validate")
	public void onChoixBaselNewFolderValider(String topic, Object data) {
		validNewFolder();
	}

	@EventTopicSubscriber(topic = "Equipment_Probe_WedgeTab_WedgeVelocity_LoadTransducerPopup_NewFolderPopup_Cancel")
	public void onChoixBaseNewFolderAnnuler(String topic, Object data) {
		getFrameImpact().removePanel(getComponent().getNewFolderPopup());
	}

	@EventTopicSubscriber(topic = "Equipment_Probe_WedgeTab_WedgeVelocity_LoadTransducerPopup_Cut")
	public void onChoixBaseCut(String topic, Object data) {
		cutFile();
	}

	@EventTopicSubscriber(topic = "Equipment_Probe_WedgeTab_WedgeVelocity_LoadTransducerPopup_Paste")
	public void onChoixBasePaste(String topic, Object data) {
		pasteFile();
	}

	@EventTopicSubscriber(topic = "Equipment_Probe_WedgeTab_WedgeVelocity_LoadTransducerPopup_Rename")
	public void onChoixTraducteurSpeedRename(String topic, Object data) {
		// The selection's parent directory becomes the popup root, so a selection with a parent is
		// required.
		File file = Paths.get(getFileSelectedNode().getFileSelectedName()).toFile();
		RenameFilePopup renameFilePopup = this.getComponent().getRenameFilePopup();
		renameFilePopup.setRootPath(file.getParentFile().getAbsolutePath());

		String popupfileName = file.getName();
		String extension = getFileExtension();
		String popupFileExtension = "";
		// Directories show their full name with an empty extension. For a regular file ending in
		// the extension, the suffix is cut: with ".abc", "t1.abc" becomes "t1".
		if (file.isFile()) {
			popupFileExtension = extension;
			if (popupfileName.endsWith(extension))
				popupfileName = popupfileName.substring(0, popupfileName.length() - extension.length());
		}
		renameFilePopup.setFileExtension(popupFileExtension);
		renameFilePopup.setFilename(popupfileName);

		getFrameImpact().putPanel(renameFilePopup);
	}

	@EventTopicSubscriber(topic = "Equipment_Probe_WedgeTab_WedgeVelocity_LoadTransducerPopup_Rename_Validate")
	public void onChoixTraducteurSpeedRenameValider(String topic, Object data) {

		RenameFilePopup renameFilePopup = this.getComponent().getRenameFilePopup();
		// The rename popup is closed in `finally`, whatever the rename outcome or any exception.
		try {
			File file = Paths.get(getFileSelectedNode().getFileSelectedName()).toFile();

			String fileName = renameFilePopup.getFileName();
			String extension = getFileExtension();
			// For regular files the extension is appended only if missing: "t2" becomes "t2.abc",
			// while "t2.abc" stays. Directory names are used as typed.
			if (file.isFile() && !fileName.endsWith(extension))
				fileName = fileName + extension;

			// Same parent directory, so this renames in place rather than moving the entry.
			File targetFile = new File(file.getParentFile(), fileName);

			// A false return from `renameTo` means the rename did not happen; it is only logged.
			if (file.renameTo(targetFile))
				LogSettings.printLn(String.format("File %s successfuly renamed to %s", file, targetFile));
			else
				LogSettings.printLn(String.format("Failed to rename file %s to %s", file, targetFile));
		} finally {

			getFrameImpact().removePanel(renameFilePopup);
		}
	}

	@EventTopicSubscriber(topic = "Equipment_Probe_WedgeTab_WedgeVelocity_LoadTransducerPopup_Rename_Cancel")
	public void onChoixTraducteurSpeedRenameAnnuler(String topic, Object data) {
		getFrameImpact().removePanel(getComponent().getRenameFilePopup());
	}

	@Override
	protected TransducerNode getNode() {
		// The target is the transducer held by the current transducer's velocity-verification
		// node, not the current transducer node itself.
		return getContext().getCurrentTransducerNode().getVerificationSabotVitesseNode().getTransducerNode();
	}

	@Override
	protected IResourceBundle getResourceBundle() {
		return RESOURCE_BUNDLE;
	}

	@Override
	protected Class<InfoTransducer> getInfoToolClass() {
		return InfoTransducer.class;
	}

	@Override
	protected Class<Transducer> getPojoClass() {
		return Transducer.class;
	}

	@Override
	protected ImageConverterService<Transducer> getImageConverterService() {
		return new ImageConverterService<Transducer>() {
			@Override
			public Image convertForward(Transducer value) {
				// The image also depends on the parametric piece, which is read again at each
				// conversion.
				return ResourceService.getDefault().getTransducerImage(value, getPieceParametrique());
			}
		};
	}

	private PieceParametrique getPieceParametrique() {
		// Reads the piece's current parametric value from the prep-verif node on every call.
		return getContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getValue();
	}

	@Override
	protected String getFolderName() {
		return "transducer";
	}

	@Override
	protected void validateModel() {
		// Do nothing
	}

	@Override
	protected void preInitModel() {
		// Do nothing
	}

	@Override
	protected String getRepoFolder() {
		// The library root comes from the application properties' transducer library path.
		return getAppProperties().getTransducerLibraryPath();
	}

	@Override
	protected AImpactTreeNode createImpactTreeNode(String rootName, boolean useFormatDateTime) {
		return new TransducerTreeNode(rootName, useFormatDateTime);
	}

}
