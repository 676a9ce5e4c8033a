/*
 * Sums up the specimen, current transducer and scanner of the model, each as an info sheet and a
 * picture panel that recompute from their nodes. install wires the summary's buttons to event
 * topics and builds computed image nodes whose dependencies trigger recomputation. The scanner
 * on/off selector is bound both ways: a synchro sets it from the coder's class, and a listener
 * calls switchScanner when it changes, which swaps coders through the coderChoice map. Picture
 * clicks publish a mode that onImage stores on the picture chooser. onImageValidate reads that
 * mode back to decide which item's idImage receives the chosen file name.
 */
package fr.pelnenia.impact.presenter.prepverif;

import java.awt.Image;
import java.beans.PropertyChangeEvent;
import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.annotation.EventTopicSubscriber;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.LangUtils;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.CodeurNode;
import fr.pelnenia.impact.core.node.model.PieceNode;
import fr.pelnenia.impact.core.node.model.PrepVerifNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.utils.PresenterPropertyChangeListener;
import fr.pelnenia.impact.gui.prepverif.UiPrepVerif;
import fr.pelnenia.impact.gui.prepverif.UiPrepVerif.EnumCardPrepVerif;
import fr.pelnenia.impact.gui.prepverif.UiResumePrepVerif;
import fr.pelnenia.impact.gui.tools.ImageChooserPopup;
import fr.pelnenia.impact.gui.tools.ImageChooserPopup.ImageChooserMode;
import fr.pelnenia.impact.gui.tools.popup.browse.SaveFileFolderPopup.EnumSaveFileMode;
import fr.pelnenia.impact.presenter.converter.AForwardConverterWithNullSource;
import fr.pelnenia.impact.presenter.infos.InfoCodeur;
import fr.pelnenia.impact.presenter.infos.InfoFactory;
import fr.pelnenia.impact.presenter.infos.InfoPiece;
import fr.pelnenia.impact.presenter.infos.InfoTransducer;
import fr.pelnenia.impact.presenter.tools.APresenter;
import fr.pelnenia.impact.presenter.tools.synchro.SynchroInfoPanel;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.uimodel.Codeur;
import fr.pelnenia.impact.uimodel.CodeurMeca;
import fr.pelnenia.impact.uimodel.ObjectFactory;
import fr.pelnenia.impact.uimodel.OneAxisCoder;
import fr.pelnenia.impact.uimodel.Piece;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.Transducer;

/**
 * Presenter of the equipment summary: the specimen, the current transducer and the scanner of the
 * model are summed up (their information sheets and pictures); Modify opens the screen of one of
 * them, Load its library chooser, a click on a picture the picture chooser of its library; the
 * scanner selector switches between a time coder and a mechanical one (the coder left is kept for
 * switching back); Validate & next goes to the settings (while the equipment is valid, as the
 * Settings button).
 */
public class UiResumePrepVerifPr extends APresenter<UiResumePrepVerif> {

	/** Coder kept for each position of the scanner selector (true: mechanical) while the other is used. */
	private final Map<Boolean, Codeur> coderChoice = new HashMap<>();

	public UiResumePrepVerifPr(IGlobalContext context, UiResumePrepVerif component) {
		super(context, component);
	}

	@Override
	protected void preInitModel() {
	}

	@Override
	protected void validateModel() {
	}

	private PrepVerifNode getPrepVerifNode() {
		return getContext().getImpactNode().getPrepVerifNode();
	}

	@Override
	public void install() {
		// The three nodes are fetched once here. The info panels, image suppliers and selector
		// binding below all keep these node objects.
		super.install();
		final PieceNode<Piece> pieceNode = getPrepVerifNode().getPieceNode();
		final TransducerNode transducerNode = getContext().getCurrentTransducerNode();
		final CodeurNode codeurNode = getPrepVerifNode().getCodeurNode();
		addAction("Equipment_Resume_ModifySpecimen", getComponent().getBtnModifierPiece());
		addAction("Equipment_Resume_ModifyProbe", getComponent().getBtnModifierSonde());
		addAction("Equipment_Resume_ModifyScanner", getComponent().getBtnModifierCodeur());
		addAction("Equipment_Resume_LoadSpecimen", getComponent().getBtnChargerPiece());
		addAction("Equipment_Resume_LoadProbe", getComponent().getBtnChargerTransducer());
		addAction("Equipment_Resume_LoadScanner", getComponent().getBtnChargerCodeur());
		addAction("Equipment_Resume_ValidateNext", getComponent().getBtnValiderSuivant());
		// Validate & next is enabled according to the prep-verif state's validator node.
		addGuiConstraint(getComponent().getBtnValiderSuivant(), GuiConstraintType.Enabled, getPrepVerifNode().getEtatNode().getValidatorNode());
		addAction("Equipment_Resume_ImagePopup_Validate", getComponent().getImageChooserPopup().getBtnValider());
		addAction("Equipment_Resume_ImagePopup_Cancel", getComponent().getImageChooserPopup().getBtnAnnuler());

		addSynchro(new SynchroInfoPanel<>(InfoFactory.createInfo(this, InfoPiece.class, pieceNode, getComponent().getEPPiece()), getComponent().getEPPiece()));
		addSynchro(new SynchroInfoPanel<>(InfoFactory.createInfo(this, InfoTransducer.class, transducerNode, getComponent().getEditorPaneSonde()), getComponent().getEditorPaneSonde()));
		addSynchro(new SynchroInfoPanel<>(InfoFactory.createInfo(this, InfoCodeur.class, codeurNode, getComponent().getEditorPaneCodeur()), getComponent().getEditorPaneCodeur()));

		// Only a PieceParametrique has a specimen picture; any other piece, or a null value, gives
		// the panel a null image.
		addSynchro(imageNode(() -> pieceNode.getValue() instanceof PieceParametrique ? ResourceService.getDefault().getSpecimenImage((PieceParametrique) pieceNode.getValue()) : null, pieceNode)
				.createUniSynchro(getComponent().getImagePanelPiece(), "image"));
		// Lists both the transducer node and the piece node as dependencies, because the
		// transducer picture also depends on the specimen's parametric piece. A change to either
		// recomputes it.
		addSynchro(imageNode(() -> transducerImage(transducerNode.getValue(), pieceNode.getPieceParametriqueNode().getValue()), transducerNode, pieceNode)
				.createUniSynchro(getComponent().getImagePanelSonde(), "image"));
		// A missing coder gives a null scanner picture instead of calling the resource service.
		addSynchro(imageNode(() -> codeurNode.getValue() == null ? null : ResourceService.getDefault().getScannerImage(codeurNode.getValue()), codeurNode)
				.createUniSynchro(getComponent().getImagePanelCodeur(), "image"));
		// Picture clicks publish the library mode as the event data. onImage therefore has no data
		// == this check, and the mode it receives decides which item a later validation updates.
		getComponent().getImagePanelPiece().setEditAction(() -> EventBus.publish("Equipment_Resume_Image", ImageChooserMode.SPECIMEN_IMAGES));
		getComponent().getImagePanelSonde().setEditAction(() -> EventBus.publish("Equipment_Resume_Image", ImageChooserMode.TRANSDUCER_IMAGES));
		getComponent().getImagePanelCodeur().setEditAction(() -> EventBus.publish("Equipment_Resume_Image", ImageChooserMode.SCANNER_IMAGES));

		// Sets the selector from the coder. A CodeurMeca gives true (mechanical), any other coder
		// gives false, and a null coder gives null so no position is selected.
		addSynchro(codeurNode.createUniSynchro(getComponent().getBtnOnOff().getGroup(), "selectedItem", new AForwardConverterWithNullSource<Codeur, Boolean>() {
			@Override
			public Boolean getValueIfSourceNull() {
				return null;
			}

			@Override
			public Boolean convertForward(Codeur value) {
				return value instanceof CodeurMeca;
			}
		}));
		// This listener also fires when the synchro above moves the selector after the coder
		// changes. switchScanner then finds the coder already matching and returns, which stops
		// the loop.
		getComponent().getBtnOnOff().getGroup().addPropertyChangeListener("selectedItem", new PresenterPropertyChangeListener(this) {
			@Override
			protected void propertyChangeRoutine(PropertyChangeEvent evt) {
				switchScanner((Boolean) evt.getNewValue());
			}
		});
	}

	/**
	 * Wraps a supplier in a computed node. The image is produced by the supplier whenever the node
	 * recomputes, and the listed dependencies decide which node changes cause that.
	 */
	private static IRONode<Image> imageNode(final Supplier<Image> image, IRONode<?>... dependencies) {
		return new AComputeNode<Image>(Image.class, dependencies) {
			@Override
			protected Image computePropertyValue() {
				return image.get();
			}
		};
	}

	/** Picture of the transducer; the summary's default probe picture when none is given for its kind. */
	private static Image transducerImage(Transducer transducer, PieceParametrique piece) {
		try {
			// A null transducer or a transducer without a probe goes straight to the default
			// picture. A probe kind for which the resource service throws
			// UnsupportedOperationException also falls through to it.
			if (transducer != null && transducer.getSonde() != null) return ResourceService.getDefault().getTransducerImage(transducer, piece);
		} catch (UnsupportedOperationException e) {
			// no picture for this kind of probe
		}
		return ResourceService.getImageFor("LinearArrayProbe.png");
	}

	/**
	 * The scanner selector: on gives the mechanical coder kept (a new one-axis coder the first
	 * time), off a time coder; the coder left is kept for its position.
	 */
	void switchScanner(Boolean mechanical) {
		CodeurNode codeurNode = getPrepVerifNode().getCodeurNode();
		Codeur current = codeurNode.getValue();
		// Nothing happens when the selector has no position, or when the current coder already has
		// the requested kind. A null current coder with a non-null position proceeds and gets a
		// coder.
		if (mechanical == null || (current != null && (current instanceof CodeurMeca) == mechanical)) return;
		// The key is taken from the current coder's actual class. For example, a time coder is
		// stored under false when the user switches to mechanical.
		if (current != null) coderChoice.put(current instanceof CodeurMeca, current);
		// remove, not get, so the map only holds coders not in use. Example: time coder in use,
		// switch on: put(false, time), remove(true) gives null the first time, so a new one-axis
		// coder is made. Switching off then does put(true, meca) and remove(false), which returns
		// the same time coder.
		Codeur next = coderChoice.remove(mechanical);
		if (next == null) {
			ObjectFactory factory = getFacade().getFactoryModel();
			if (mechanical) {
				OneAxisCoder coder = factory.createOneAxisCoder();
				// The new one-axis coder gets a translated display name and exactly one axis
				// before it is shown.
				coder.setIdNom(LangUtils.translate(coder));
				coder.getAxe().add(factory.createAxeCodeur());
				next = coder;
			} else {
				next = factory.createCodeurTemps();
			}
		}
		codeurNode.setValue(next);
	}

	private UiPrepVerif getUiPrepVerif() {
		return getFrameImpact().getUiPrepVerif();
	}

	/** The node holding the picture name of the item whose library the picture chooser shows. */
	private INode<String> getIdImageNode(ImageChooserMode mode) {
		// Any mode other than SPECIMEN_IMAGES and SCANNER_IMAGES targets the context's current
		// transducer node.
		APropertyNode<?> item = mode == ImageChooserMode.SPECIMEN_IMAGES ? getPrepVerifNode().getPieceNode()
				: mode == ImageChooserMode.SCANNER_IMAGES ? getPrepVerifNode().getCodeurNode() : getContext().getCurrentTransducerNode();
		// Each item keeps its picture as a child property "idImage" holding a file name.
		return item.getChildNode("idImage", String.class);
	}

	@EventTopicSubscriber(topic = "Equipment_Resume_ModifySpecimen")
	public void onModifySpecimen(String topic, Object data) {
		if (data == this) getUiPrepVerif().showCard(EnumCardPrepVerif.PIECE);
	}

	@EventTopicSubscriber(topic = "Equipment_Resume_ModifyProbe")
	public void onModifyProbe(String topic, Object data) {
		if (data == this) getUiPrepVerif().showCard(EnumCardPrepVerif.SONDE);
	}

	@EventTopicSubscriber(topic = "Equipment_Resume_ModifyScanner")
	public void onModifyScanner(String topic, Object data) {
		if (data == this) getUiPrepVerif().showCard(EnumCardPrepVerif.CODEUR);
	}

	@EventTopicSubscriber(topic = "Equipment_Resume_LoadSpecimen")
	public void onLoadSpecimen(String topic, Object data) {
		// Opens the library chooser in specimen mode; its presenter then replaces the prep-verif
		// specimen with the chosen file.
		if (data == this) getFrameImpact().putPanel(getComponent().getUiChoixEquipement(EnumSaveFileMode.SPECIMEN));
	}

	@EventTopicSubscriber(topic = "Equipment_Resume_LoadProbe")
	public void onLoadProbe(String topic, Object data) {
		// The transducer chooser replaces the context's current transducer, not a node under
		// prep-verif.
		if (data == this) getFrameImpact().putPanel(getComponent().getUiChoixEquipement(EnumSaveFileMode.TRANSDUCER));
	}

	@EventTopicSubscriber(topic = "Equipment_Resume_LoadScanner")
	public void onLoadScanner(String topic, Object data) {
		if (data == this) getFrameImpact().putPanel(getComponent().getUiChoixEquipement(EnumSaveFileMode.SCANNER));
	}

	/** The picture chooser shows the pictures of the library of the item clicked. */
	@EventTopicSubscriber(topic = "Equipment_Resume_Image")
	public void onImage(String topic, ImageChooserMode mode) {
		// The mode must be set before the popup is shown, so that it lists the right library;
		// onImageValidate later reads this same mode back.
		getComponent().getImageChooserPopup().setMode(mode);
		getFrameImpact().putPanel(getComponent().getImageChooserPopup());
	}

	/** The picture chosen becomes the picture of the item (its file name in the library's images). */
	@EventTopicSubscriber(topic = "Equipment_Resume_ImagePopup_Validate")
	public void onImageValidate(String topic, Object data) {
		if (data != this) return;
		ImageChooserPopup popup = getComponent().getImageChooserPopup();
		File file = popup.getSelectedFile();
		// Only the file name is stored, not its path. Without a selection nothing is set, but the
		// popup still closes.
		if (file != null) getIdImageNode(popup.getMode()).setValue(file.getName());
		getFrameImpact().removePanel(popup);
	}

	@EventTopicSubscriber(topic = "Equipment_Resume_ImagePopup_Cancel")
	public void onImageCancel(String topic, Object data) {
		if (data == this) getFrameImpact().removePanel(getComponent().getImageChooserPopup());
	}

	@EventTopicSubscriber(topic = "Equipment_Resume_ValidateNext")
	public void onValidateNext(String topic, Object data) {
		// Moves on to the settings by publishing the "Settings" topic with null data; the button
		// is only enabled while the validator node allows it.
		if (data == this) EventBus.publish("Settings", null);
	}
}
