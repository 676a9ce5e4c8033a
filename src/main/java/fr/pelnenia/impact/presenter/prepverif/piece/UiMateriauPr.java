/*
 * Binds the name and the longitudinal and transverse wave velocities of the material to their
 * fields, and ties three buttons to event topics whose handlers open the material library, the
 * save popup or the velocity calibration. The material belongs to the specimen context from
 * ASpecimenPresenter, so edits go to the working copy shared with UiPiecePr when that presenter is
 * found.
 */
package fr.pelnenia.impact.presenter.prepverif.piece;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

import fr.pelnenia.impact.core.node.model.MateriauNode;
import fr.pelnenia.impact.gui.prepverif.UiPrepVerif;
import fr.pelnenia.impact.gui.prepverif.piece.UiMateriau;
import fr.pelnenia.impact.gui.tools.popup.browse.SaveFileFolderPopup.EnumSaveFileMode;

/**
 * Presenter of the material tab: edits the material of the specimen being edited (context of the
 * specimen screen), opens the material library and the velocity calibration.
 */
public class UiMateriauPr extends ASpecimenPresenter<UiMateriau> {

	public UiMateriauPr(UiMateriau component) {
		super(component);
	}

	@Override
	public void install() {
		super.install();
		MateriauNode materiauNode = getContext().getPieceParametriqueNode().getMateriauNode();
		// The name is reached as the generic String child "idNom" of the material node rather than
		// through a typed getter.
		addSynchro(materiauNode.getChildNode("idNom", String.class).createSynchro(getComponent().getFtfName(), "value"));
		// UiPiecePr.isValid needs both velocities above zero, so a zero or negative value typed
		// here keeps the specimen's validate button disabled.
		addSynchro(materiauNode.getVitesseOndeLNode().createSynchro(getComponent().getFtfVitesseL(), "value"));
		addSynchro(materiauNode.getVitesseOndeTNode().createSynchro(getComponent().getFtfVitesseT(), "value"));
		// Each button is tied to a topic handled by one of the subscribers below.
		addAction("Equipment_Specimen_MaterialTab_LoadMaterial", getComponent().getBtnLoad());
		addAction("Equipment_Specimen_MaterialTab_SaveMaterial", getComponent().getBtnSave());
		addAction("Equipment_Specimen_MaterialTab_VelocityCalibration", getComponent().getBtnVelocityCalibration());
	}

	/** The velocity calibration measures the velocity of the specimen's material on the device. */
	@EventTopicSubscriber(topic = "Equipment_Specimen_MaterialTab_VelocityCalibration")
	public void onVelocityCalibration(String topic, Object data) {
		// Handlers act only when the event data is this presenter. UiPiecePr.leaveRoutine sees
		// this calibration card and skips its undo on return, so the specimen being edited
		// survives the trip.
		if (data == this) getFrameImpact().getUiPrepVerif().showCard(UiPrepVerif.EnumCardPrepVerif.CALIBRATION_TEMPS);
	}

	@EventTopicSubscriber(topic = "Equipment_Specimen_MaterialTab_LoadMaterial")
	public void onLoadMaterial(String topic, Object data) {
		if (data == this) getFrameImpact().putPanel(getComponent().getUiChoixMateriau());
	}

	@EventTopicSubscriber(topic = "Equipment_Specimen_MaterialTab_SaveMaterial")
	public void onSaveMaterial(String topic, Object data) {
		if (data == this) getFrameImpact().putPanel(getFrameImpact().getUiImpact().getSaveFileFolderPopup(EnumSaveFileMode.MATERIAL));
	}
}
