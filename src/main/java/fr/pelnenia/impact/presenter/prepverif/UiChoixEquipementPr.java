/*
 * Drives the library chooser opened from the equipment summary. The component carries a save-file
 * mode: specimen, scanner, or transducer as the default. The info sheet class, pojo class,
 * visualized node, target node, library path, folder name and tree node kind each depend on that
 * mode, which is read from the component at every call. install wires each button to an event
 * topic, and every handler acts only when the event data is this presenter, then delegates to the
 * base chooser. On validation, the chosen file's folder and bare name are stored per mode in the
 * main save popup's maps.
 */
package fr.pelnenia.impact.presenter.prepverif;

import java.awt.Image;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

import fr.m2m.resources.IResourceBundle;
import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.CodeurNode;
import fr.pelnenia.impact.core.node.model.PieceNode;
import fr.pelnenia.impact.core.node.model.PrepVerifNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.AImpactTreeNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.CoderTreeNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.SpecimenTreeNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.TransducerTreeNode;
import fr.pelnenia.impact.gui.prepverif.UiChoixEquipement;
import fr.pelnenia.impact.gui.tools.popup.browse.SaveFileFolderPopup;
import fr.pelnenia.impact.presenter.infos.InfoCodeur;
import fr.pelnenia.impact.presenter.infos.InfoPiece;
import fr.pelnenia.impact.presenter.infos.InfoTransducer;
import fr.pelnenia.impact.presenter.tools.UiChoixBasePr;
import fr.pelnenia.impact.presenter.tools.synchro.ImageConverterService;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.uimodel.Codeur;
import fr.pelnenia.impact.uimodel.Piece;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.Transducer;

/**
 * Presenter of the library chooser of the summary's Load buttons: the specimen, the transducer or
 * the scanner chosen replaces the one of the model (the current transducer for a transducer), and
 * the save popup then proposes its folder and name.
 */
@SuppressWarnings({ "unchecked", "rawtypes" })
public class UiChoixEquipementPr extends UiChoixBasePr<Pojo, INode<Pojo>> {

	// Static, so one validator node is shared by every instance of this presenter; it is created
	// lazily by getPojoValidatorNode on first use.
	private static IMultiValidatorNode validatorNode;

	public UiChoixEquipementPr(IGlobalContext context, UiChoixEquipement component) {
		super(context, component);
	}

	// Read from the component at each call, so all mode-dependent hooks below follow whatever mode
	// the component currently has, not the mode it had at construction.
	private SaveFileFolderPopup.EnumSaveFileMode getMode() {
		return ((UiChoixEquipement) getComponent()).getMode();
	}

	private PrepVerifNode getPrepVerifNode() {
		return getContext().getImpactNode().getPrepVerifNode();
	}

	@Override
	public void install() {
		// The base install runs first, then each chooser and popup button is bound to its own
		// topic. Every handler below ignores events whose data is not this presenter.
		super.install();
		addAction("Equipment_Resume_LoadPopup_Cancel", getComponent().getBtnAnnuler());
		addAction("Equipment_Resume_LoadPopup_Validate", getComponent().getBtnValider());
		addAction("Equipment_Resume_LoadPopup_Delete", getComponent().getBtnDelete());
		addAction("Equipment_Resume_LoadPopup_DeletePopup_Validate", getComponent().getDeleteFilePopup().getBtnValider());
		addAction("Equipment_Resume_LoadPopup_DeletePopup_Cancel", getComponent().getDeleteFilePopup().getBtnAnnuler());
		addAction("Equipment_Resume_LoadPopup_NewFolder", getComponent().getBtnNewFolder());
		addAction("Equipment_Resume_LoadPopup_NewFolderPopup_Validate", getComponent().getNewFolderPopup().getBtnValider());
		addAction("Equipment_Resume_LoadPopup_NewFolderPopup_Cancel", getComponent().getNewFolderPopup().getBtnAnnuler());
		addAction("Equipment_Resume_LoadPopup_Cut", getComponent().getBtnCut());
		addAction("Equipment_Resume_LoadPopup_Paste", getComponent().getBtnPaste());
		addAction("Equipment_Resume_LoadPopup_Rename", getComponent().getBtnRename());
		addAction("Equipment_Resume_LoadPopup_Rename_Validate", getComponent().getRenameFilePopup().getBtnValider());
		addAction("Equipment_Resume_LoadPopup_Rename_Cancel", getComponent().getRenameFilePopup().getBtnAnnuler());
	}

	@EventTopicSubscriber(topic = "Equipment_Resume_LoadPopup_Cancel")
	public void onAnnuler(String topic, Object data) {
		if (data == this) annuler();
	}

	/** The item chosen replaces the one of the model; the save popup remembers its folder and name. */
	@EventTopicSubscriber(topic = "Equipment_Resume_LoadPopup_Validate")
	public void onValider(String topic, Object data) {
		if (data != this) return;
		// The file name is captured before valider() runs; the folder is read afterwards from
		// getFileSelectedNode().
		String name = getFileSelectedNode().getValue().getName();
		valider();
		// Both maps are keyed by the same mode, so specimen, scanner and transducer each keep
		// their own last folder and last file name.
		getFrameImpact().getUiImpact().getSaveFileFolderPopup().getLastSavedDirMap().put(getMode(), getFileSelectedNode().getDirNode().getValue());
		// Strips the library file extension by length. For example, "probe1.ext" with the
		// extension ".ext" (length 4) gives "probe1". This assumes the name ends with that
		// extension: otherwise other characters are cut, and a name shorter than the extension
		// throws StringIndexOutOfBoundsException.
		getFrameImpact().getUiImpact().getSaveFileFolderPopup().getLastSavedFilenameMap().put(getMode(), name.substring(0, name.length() - getFileExtension().length()));
	}

	@EventTopicSubscriber(topic = "Equipment_Resume_LoadPopup_Delete")
	public void onDelete(String topic, Object data) {
		if (data == this) showDeletePopup();
	}

	@EventTopicSubscriber(topic = "Equipment_Resume_LoadPopup_DeletePopup_Validate")
	public void onDeleteValider(String topic, Object data) {
		if (data == this) deleteFileSelected();
	}

	@EventTopicSubscriber(topic = "Equipment_Resume_LoadPopup_DeletePopup_Cancel")
	public void onDeleteAnnuler(String topic, Object data) {
		if (data == this) closeDeletePopup();
	}

	@EventTopicSubscriber(topic = "Equipment_Resume_LoadPopup_NewFolder")
	public void onNewFolder(String topic, Object data) {
		if (data == this) putNewFolderPopup();
	}

	@EventTopicSubscriber(topic = "Equipment_Resume_LoadPopup_NewFolderPopup_Validate")
	public void onNewFolderValider(String topic, Object data) {
		if (data == this) validNewFolder();
	}

	@EventTopicSubscriber(topic = "Equipment_Resume_LoadPopup_NewFolderPopup_Cancel")
	public void onNewFolderAnnuler(String topic, Object data) {
		// Cancelling the new-folder popup only removes its panel; the chooser's tree and selection
		// are not touched.
		if (data == this) getFrameImpact().removePanel(getComponent().getNewFolderPopup());
	}

	@EventTopicSubscriber(topic = "Equipment_Resume_LoadPopup_Cut")
	public void onCut(String topic, Object data) {
		if (data == this) cutFile();
	}

	@EventTopicSubscriber(topic = "Equipment_Resume_LoadPopup_Paste")
	public void onPaste(String topic, Object data) {
		if (data == this) pasteFile();
	}

	@EventTopicSubscriber(topic = "Equipment_Resume_LoadPopup_Rename")
	public void onRename(String topic, Object data) {
		if (data == this) putRenamePopup();
	}

	@EventTopicSubscriber(topic = "Equipment_Resume_LoadPopup_Rename_Validate")
	public void onRenameValider(String topic, Object data) {
		if (data == this) validRename();
	}

	@EventTopicSubscriber(topic = "Equipment_Resume_LoadPopup_Rename_Cancel")
	public void onRenameAnnuler(String topic, Object data) {
		// Cancelling a rename only removes the rename popup's panel; the selected file keeps its
		// name.
		if (data == this) getFrameImpact().removePanel(getComponent().getRenameFilePopup());
	}

	@Override
	protected IResourceBundle getResourceBundle() {
		return ResourceService.getDefault().getBundle();
	}

	@Override
	protected Class<?> getInfoToolClass() {
		// The default branch covers every mode other than SPECIMEN and SCANNER, so TRANSDUCER (or
		// any other mode) gets the transducer info sheet. The other switches in this class use the
		// same fallback.
		switch (getMode()) {
		case SPECIMEN:
			return InfoPiece.class;
		case SCANNER:
			return InfoCodeur.class;
		default:
			return InfoTransducer.class;
		}
	}

	@Override
	protected Class<Pojo> getPojoClass() {
		switch (getMode()) {
		case SPECIMEN:
			// Piece.class is a Class<Piece>, not a Class<Pojo>. The raw cast, allowed by the
			// class-level @SuppressWarnings, lets each branch satisfy the generic return type.
			return (Class) Piece.class;
		case SCANNER:
			return (Class) Codeur.class;
		default:
			return (Class) Transducer.class;
		}
	}

	/** The summaries of a specimen and of a scanner read the child nodes of their own node kind. */
	@Override
	protected INode<Pojo> createVisualizedNode() {
		// In transducer mode no node is built here; the base chooser's own visualized node is
		// used.
		switch (getMode()) {
		case SPECIMEN:
			return (INode) new PieceNode<>(null, null, Piece.class);
		case SCANNER:
			return (INode) new CodeurNode(null, null, Codeur.class);
		default:
			return super.createVisualizedNode();
		}
	}

	@Override
	protected INode<Pojo> getNode() {
		switch (getMode()) {
		case SPECIMEN:
			// This is the node whose value the chosen library item replaces. Specimen and scanner
			// live under the prep-verif node, while the transducer comes from the context's
			// current transducer node.
			return (INode) getPrepVerifNode().getPieceNode();
		case SCANNER:
			return (INode) getPrepVerifNode().getCodeurNode();
		default:
			return (INode) getContext().getCurrentTransducerNode();
		}
	}

	@Override
	protected String getFolderName() {
		// The enum constant name becomes the folder name, for example SPECIMEN gives "specimen".
		return getMode().name().toLowerCase();
	}

	@Override
	protected ImageConverterService<Pojo> getImageConverterService() {
		// A new converter is returned on each call. It reads the specimen's parametric piece on
		// every conversion, so transducer pictures reflect the specimen current at that moment.
		return new ImageConverterService<Pojo>() {
			@Override
			public Image convertForward(Pojo value) {
				PieceParametrique piece = getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getValue();
				if (value instanceof Transducer) return ResourceService.getDefault().getTransducerImage((Transducer) value, piece);
				if (value instanceof Codeur) return ResourceService.getDefault().getScannerImage((Codeur) value);
				// The instanceof checks run in order: Transducer, then Codeur, then
				// PieceParametrique. Any other value, such as a Piece that is not parametric, gets
				// no picture (null).
				return value instanceof PieceParametrique ? ResourceService.getDefault().getSpecimenImage((PieceParametrique) value) : null;
			}
		};
	}

	@Override
	protected String getRepoFolder() {
		// Each mode browses its own library path from the application properties; transducer is
		// again the default branch.
		switch (getMode()) {
		case SPECIMEN:
			return getAppProperties().getSpecimenLibraryPath();
		case SCANNER:
			return getAppProperties().getCoderLibraryPath();
		default:
			return getAppProperties().getTransducerLibraryPath();
		}
	}

	@Override
	protected AImpactTreeNode createImpactTreeNode(String rootName, boolean useFormatDateTime) {
		// The tree node kind matches the mode; rootName and useFormatDateTime pass through
		// unchanged.
		switch (getMode()) {
		case SPECIMEN:
			return new SpecimenTreeNode(rootName, useFormatDateTime);
		case SCANNER:
			return new CoderTreeNode(rootName, useFormatDateTime);
		default:
			return new TransducerTreeNode(rootName, useFormatDateTime);
		}
	}

	@Override
	protected IMultiValidatorNode getPojoValidatorNode() {
		// This lazy creation is unsynchronized; the node is created once and then reused by every
		// instance because the field is static.
		if (validatorNode == null) validatorNode = NodeFactory.getInstance().createMultiValidatorNode();
		return validatorNode;
	}

	@Override
	protected void preInitModel() {
	}

	@Override
	protected void validateModel() {
	}
}
