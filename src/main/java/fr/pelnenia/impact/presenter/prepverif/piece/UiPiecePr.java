package fr.pelnenia.impact.presenter.prepverif.piece;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

import fr.pelnenia.impact.context.SpecimenContext;
import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.PieceNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.gui.prepverif.UiPrepVerif;
import fr.pelnenia.impact.gui.prepverif.piece.UiPiece;
import fr.pelnenia.impact.gui.tools.popup.browse.SaveFileFolderPopup.EnumSaveFileMode;
import fr.pelnenia.impact.presenter.tools.AManageContextPresenter;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.Materiau;
import fr.pelnenia.impact.uimodel.Piece;
import fr.pelnenia.impact.uimodel.PieceParametrique;

/**
 * Presenter of the specimen screen: its context is the working copy of the specimen shared by the
 * geometry, material and weld tabs (and the DXF import); validate writes it into the model.
 */
public class UiPiecePr extends AManageContextPresenter<UiPiece, SpecimenContext> {

	public UiPiecePr(UiPiece component) {
		super(component);
	}

	@Override
	protected SpecimenContext createContext() {
		return new SpecimenContext();
	}

	@Override
	protected void preInitModel() {
	}

	@Override
	protected void entryRoutine() {
		super.entryRoutine();
		getContext().undo();
	}

	/**
	 * Validity of a specimen: it has a geometry with a positive thickness and a material whose
	 * wave speeds are positive (a specimen that is not parametric, e.g. imported, only needs to
	 * exist).
	 */
	public static IMultiValidatorNode buildValidatorNode(PieceNode<Piece> pieceNode, IActivity activity) {
		IMultiValidatorNode node = NodeFactory.getInstance().createMultiValidatorNode();
		node.addValidatorNode(new AValidatorNode<Piece>(pieceNode, activity) {
			@Override
			public boolean verify(Piece piece) {
				return isValid(piece);
			}
		});
		return node;
	}

	static boolean isValid(Piece piece) {
		if (piece == null) return false;
		if (!(piece instanceof PieceParametrique)) return true;
		Geometrie g = ((PieceParametrique) piece).getGeometrie();
		Materiau m = ((PieceParametrique) piece).getMateriau();
		return g != null && g.getEpaisseur() > 0 && m != null && m.getVitesseOndeL() > 0 && m.getVitesseOndeT() > 0;
	}

	@Override
	public void install() {
		super.install();
		addAction("Equipment_Specimen_Validate", getComponent().getBtnValider());
		addAction("Equipment_Specimen_SaveSpecimen", getComponent().getBtnSave());
	}

	/** Validate writes the specimen into the model and goes back to the summary. */
	@EventTopicSubscriber(topic = "Equipment_Specimen_Validate")
	public void onValider(String topic, Object data) {
		if (data != this) return;
		onValidate();
		getFrameImpact().getUiPrepVerif().showCard(UiPrepVerif.EnumCardPrepVerif.RESUME);
	}

	/** Save puts the specimen being edited into the specimen library. */
	@EventTopicSubscriber(topic = "Equipment_Specimen_SaveSpecimen")
	public void onSave(String topic, Object data) {
		if (data == this) getFrameImpact().putPanel(getFrameImpact().getUiImpact().getSaveFileFolderPopup(EnumSaveFileMode.SPECIMEN));
	}
}
