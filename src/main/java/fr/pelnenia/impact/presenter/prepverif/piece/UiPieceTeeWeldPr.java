package fr.pelnenia.impact.presenter.prepverif.piece;

import fr.pelnenia.impact.core.node.model.PieceTeeWeldNode;
import fr.pelnenia.impact.gui.prepverif.piece.UiPieceTeeWeld;

/**
 * Presenter of the tee weld geometry of the specimen being edited: the four lengths and the two
 * thicknesses (in the distance unit of the preferences), and the angle.
 */
public class UiPieceTeeWeldPr extends ASpecimenPresenter<UiPieceTeeWeld> {

	public UiPieceTeeWeldPr(UiPieceTeeWeld component) {
		super(component);
	}

	@Override
	public void install() {
		super.install();
		UiPieceTeeWeld ui = getComponent();
		PieceTeeWeldNode node = getContext().getPieceParametriqueNode().getGeometrieNode().getPieceTeeWeldNode();
		bindDistance(ui.getFtf1(), node.getL1Node());
		bindDistance(ui.getFtf2(), node.getL2Node());
		bindDistance(ui.getFtf3(), node.getL3Node());
		bindDistance(ui.getFtf4(), node.getL4Node());
		bindDistance(ui.getFtfE1(), node.getE1Node());
		bindDistance(ui.getFtfE2(), node.getE2Node());
		addSynchro(node.getAngleNode().createSynchro(ui.getFtfA().getCenterComponent(), "value"));
	}
}
