/*
 * Lets the user pick a wedge (Sabot) file in a library folder and manage the files there.
 * `install` binds the buttons of the popup and its sub-popups to topic strings. Each subscriber
 * method below listens for one of those topics and delegates to a `UiChoixBasePr` operation,
 * except renaming, which is handled here. The overrides give the base class the target `SabotNode`
 * of the current transducer, the library path, the folder name, the info and pojo classes, the
 * image converter and the tree node type. Validating clears the wedge's creation fields, runs the
 * base validation, then records the chosen folder and name as the last wedge ones in the save
 * popup.
 */
package fr.pelnenia.impact.presenter.prepverif.sabot;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.SabotNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.AImpactTreeNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.WedgeTreeNode;
import fr.pelnenia.impact.gui.prepverif.sabot.UiChoixSabot;
import fr.pelnenia.impact.gui.tools.popup.browse.SaveFileFolderPopup;
import fr.pelnenia.impact.gui.tools.popup.saveas.RenameFilePopup;
import fr.pelnenia.impact.presenter.infos.InfoSabot;
import fr.pelnenia.impact.presenter.tools.UiChoixBasePr;
import fr.pelnenia.impact.presenter.tools.synchro.ImageConverterService;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.uimodel.Sabot;
import fr.m2m.resources.IResourceBundle;

import java.awt.Image;
import java.io.File;
import java.nio.file.Paths;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 * Presenter of wedge files finder (sabot)
 *
 */
public class UiChoixSabotPr extends UiChoixBasePr<Sabot, SabotNode> {

	private final static IResourceBundle RESOURCE_BUNDLE = ResourceService.getDefault().getBundle();

	/**
	 * Static, so every instance of this presenter shares one validator node; it is created lazily
	 * on the first call to `getPojoValidatorNode`.
	 */
	private static IMultiValidatorNode sabotValidatorNode;

	public UiChoixSabotPr(IGlobalContext context, UiChoixSabot component) {
		super(context, component);
	}

	@Override
	public void install() {
		super.install();
		// Populate installed registered actions
		addAction("Equipment_Probe_WedgeTab_LoadWedgePopup_Cancel", getComponent().getBtnAnnuler());
		// Each button is paired with the exact topic string that one subscriber method below
		// listens to, so renaming a topic means changing both places.
		addAction("Equipment_Probe_WedgeTab_LoadWedgePopup_Validate", getComponent().getBtnValider());
		addAction("Equipment_Probe_WedgeTab_LoadWedgePopup_Delete", getComponent().getBtnDelete());
		addAction("Equipment_Probe_WedgeTab_LoadWedgePopup_DeletePopup_Validate", getComponent().getDeleteFilePopup().getBtnValider());
		addAction("Equipment_Probe_WedgeTab_LoadWedgePopup_DeletePopup_Cancel", getComponent().getDeleteFilePopup().getBtnAnnuler());
		addAction("Equipment_Probe_WedgeTab_LoadWedgePopup_NewFolder", getComponent().getBtnNewFolder());
		addAction("Equipment_Probe_WedgeTab_LoadWedgePopup_NewFolderPopup_Validate", getComponent().getNewFolderPopup().getBtnValider());
		addAction("Equipment_Probe_WedgeTab_LoadWedgePopup_NewFolderPopup_Cancel", getComponent().getNewFolderPopup().getBtnAnnuler());
		addAction("Equipment_Probe_WedgeTab_LoadWedgePopup_Cut", getComponent().getBtnCut());
		addAction("Equipment_Probe_WedgeTab_LoadWedgePopup_Paste", getComponent().getBtnPaste());
		addAction("Equipment_Probe_WedgeTab_LoadWedgePopup_Rename", getComponent().getBtnRename());
		addAction("Equipment_Probe_WedgeTab_LoadWedgePopup_Rename_Validate", getComponent().getRenameFilePopup().getBtnValider());
		addAction("Equipment_Probe_WedgeTab_LoadWedgePopup_Rename_Cancel", getComponent().getRenameFilePopup().getBtnAnnuler());
	}

	@Override
	protected IMultiValidatorNode getPojoValidatorNode() {
		// The node is built on the first call only; later calls and other instances reuse the same
		// object.
		if (sabotValidatorNode==null) {
			sabotValidatorNode = NodeFactory.getInstance().createMultiValidatorNode();
		}
		return sabotValidatorNode;
	}

	@EventTopicSubscriber(topic = "Equipment_Probe_WedgeTab_LoadWedgePopup_NewFolder")
	public void onChoixBaseNewFolder(String topic, Object data) {
		putNewFolderPopup();
	}

	@EventTopicSubscriber(topic = "Equipment_Probe_WedgeTab_LoadWedgePopup_NewFolderPopup_Validate")
	public void onChoixBaselNewFolderValider(String topic, Object data) {
		validNewFolder();
	}

	@EventTopicSubscriber(topic = "Equipment_Probe_WedgeTab_LoadWedgePopup_NewFolderPopup_Cancel")
	public void onChoixBaseNewFolderAnnuler(String topic, Object data) {
		getFrameImpact().removePanel(getComponent().getNewFolderPopup());
	}

	@EventTopicSubscriber(topic = "Equipment_Probe_WedgeTab_LoadWedgePopup_Cut")
	public void onChoixBaseCut(String topic, Object data) {
		cutFile();
	}

	@EventTopicSubscriber(topic = "Equipment_Probe_WedgeTab_LoadWedgePopup_Paste")
	public void onChoixBasePaste(String topic, Object data) {
		pasteFile();
	}

	@EventTopicSubscriber(topic = "Equipment_Probe_WedgeTab_LoadWedgePopup_Rename")
	public void onChoixSabotRename(String topic, Object data) {
		// The selected entry's parent directory becomes the popup's root path, so this needs a
		// selection that has a parent directory.
		File file = Paths.get(getFileSelectedNode().getFileSelectedName()).toFile();
		RenameFilePopup renameFilePopup = this.getComponent().getRenameFilePopup();
		renameFilePopup.setRootPath(file.getParentFile().getAbsolutePath());

		String popupfileName = file.getName();
		String extension = getFileExtension();
		String popupFileExtension = "";
		// Only regular files get the extension split off; a directory keeps its full name and an
		// empty extension. For example, with extension ".abc", a file "w1.abc" shows as "w1" plus
		// ".abc", while a file "w1.txt" shows its whole name.
		if (file.isFile()) {
			popupFileExtension = extension;
			if (popupfileName.endsWith(extension))
				popupfileName = popupfileName.substring(0, popupfileName.length() - extension.length());
		}
		renameFilePopup.setFileExtension(popupFileExtension);
		renameFilePopup.setFilename(popupfileName);

		getFrameImpact().putPanel(renameFilePopup);
	}

	@EventTopicSubscriber(topic = "Equipment_Probe_WedgeTab_LoadWedgePopup_Rename_Validate")
	public void onChoixSabotRenameValider(String topic, Object data) {

		RenameFilePopup renameFilePopup = this.getComponent().getRenameFilePopup();
		// The `finally` block closes the rename popup whether the rename succeeds, fails, or
		// throws, for example when nothing is selected.
		try {
			File file = Paths.get(getFileSelectedNode().getFileSelectedName()).toFile();

			String fileName = renameFilePopup.getFileName();
			String extension = getFileExtension();
			// The extension is added back only for regular files whose typed name lacks it: "w2"
			// becomes "w2.abc", while "w2.abc" is left as is. Directories take the typed name
			// exactly.
			if (file.isFile() && !fileName.endsWith(extension))
				fileName = fileName + extension;

			// The target is built in the same parent directory, so this step renames the entry and
			// never moves it to another folder.
			File targetFile = new File(file.getParentFile(), fileName);

			// `File.renameTo` reports failure by returning false rather than throwing; both
			// outcomes are only logged here.
			if (file.renameTo(targetFile))
				LogSettings.printLn(String.format("File %s successfuly renamed to %s", file, targetFile));
			else
				LogSettings.printLn(String.format("Failed to rename file %s to %s", file, targetFile));
		} finally {

			getFrameImpact().removePanel(renameFilePopup);
		}
	}

	@EventTopicSubscriber(topic = "Equipment_Probe_WedgeTab_LoadWedgePopup_Rename_Cancel")
	public void onChoixSabotRenameAnnuler(String topic, Object data) {
		getFrameImpact().removePanel(getComponent().getRenameFilePopup());
	}


	@EventTopicSubscriber(topic = "Equipment_Probe_WedgeTab_LoadWedgePopup_Cancel")
	public void onChoixSabotAnnuler(String topic, Object data) {
		annuler();
	}

	@EventTopicSubscriber(topic = "Equipment_Probe_WedgeTab_LoadWedgePopup_Validate")
	public void onChoixSabotValider(String topic, Object data) {
		// Base validation runs first. Both map updates below then read the selection and the
		// visualized node, so those must still be set afterwards.
		valider();

		// Update the last opened file and the folder
		getFrameImpact().getUiImpact().getSaveFileFolderPopup().getLastSavedDirMap().put(SaveFileFolderPopup.EnumSaveFileMode.WEDGE, getFileSelectedNode().getDirNode().getValue());
		// The remembered file name is the visualized wedge's `getIdNom`, stored under the WEDGE
		// save mode next to the directory saved above.
		getFrameImpact().getUiImpact().getSaveFileFolderPopup().getLastSavedFilenameMap().put(SaveFileFolderPopup.EnumSaveFileMode.WEDGE, getNodeVisualized().getValue().getIdNom());
	}

	@EventTopicSubscriber(topic = "Equipment_Probe_WedgeTab_LoadWedgePopup_Delete")
	public void onChoixSabotSupprimer(String topic, Object data) {
		showDeletePopup();
	}

	@EventTopicSubscriber(topic = "Equipment_Probe_WedgeTab_LoadWedgePopup_DeletePopup_Validate")
	public void onChoixSabotSupprimerYes(String topic, Object data) {
		deleteFileSelected();
	}

	@EventTopicSubscriber(topic = "Equipment_Probe_WedgeTab_LoadWedgePopup_DeletePopup_Cancel")
	public void onChoixSabotSupprimerNo(String topic, Object data) {
		closeDeletePopup();
	}

	@Override
	protected IResourceBundle getResourceBundle() {
		return RESOURCE_BUNDLE;
	}

	@Override
	protected Class<InfoSabot> getInfoToolClass() {
		return InfoSabot.class;
	}

	@Override
	protected Class<Sabot> getPojoClass() {
		return Sabot.class;
	}

	@Override
	protected SabotNode getNode() {
		// The wedge node belongs to whichever transducer is current in the context at the moment
		// of the call.
		return  getContext().getCurrentTransducerNode().getSabotNode();
	}

	@Override
	protected String getFolderName() {
		return "sabot";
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
	protected ImageConverterService<Sabot> getImageConverterService() {
		// Only the forward conversion is supplied; it renders a wedge image through
		// `ResourceService`.
		return new ImageConverterService<Sabot>() {
			@Override
			public Image convertForward(Sabot value) {
				return ResourceService.getDefault().getWedgeImage(value);
			}
		};
	}

	@Override
	protected String getRepoFolder() {
		// The library root comes from the application properties' wedge library path.
		return getAppProperties().getWedgeLibraryPath();
	}

	@Override
	protected AImpactTreeNode createImpactTreeNode(String rootName, boolean useFormatDateTime) {
		return new WedgeTreeNode(rootName, useFormatDateTime);
	}

	/**
	 * Clears the creation version and date of the selected wedge before validating
	 */
	@Override
	protected void valider() {
		// These setters act on the object held by the visualized node itself, before the base
		// validation runs.
		getNodeVisualized().getValue().setCreationVersion(null);
		getNodeVisualized().getValue().setCreationDate(null);
		super.valider();
	}

}
