package fr.pelnenia.impact.presenter.prepverif.piece;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

import fr.pelnenia.impact.context.SpecimenContext;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.PieceNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.gui.prepverif.UiPrepVerif;
import fr.pelnenia.impact.gui.prepverif.piece.UiPiece;
import fr.pelnenia.impact.gui.tools.popup.browse.SaveFileFolderPopup.EnumSaveFileMode;
import fr.pelnenia.impact.presenter.tools.AManageContextPresenter;
import fr.pelnenia.impact.presenter.tools.APresenterEx.GuiConstraintType;
import fr.pelnenia.impact.uimodel.Cao2D5;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.Materiau;
import fr.pelnenia.impact.uimodel.Nozzle;
import fr.pelnenia.impact.uimodel.Piece;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.PieceTeeWeld;

/**
 * Presenter of the specimen screen: its context is the working copy of the specimen shared by the
 * geometry, material and weld tabs (and the DXF import); validate (while the specimen is valid)
 * writes it into the model.
 */
public class UiPiecePr extends AManageContextPresenter<UiPiece, SpecimenContext> {

	private boolean calibrating;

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
		getContext().getModelModeNode().setValue(ModelMode.PrepVerif_Piece);
		if (!calibrating) getContext().undo();
	}

	/** Left for the velocity calibration, the specimen being edited is kept for the return. */
	@Override
	protected void leaveRoutine() {
		super.leaveRoutine();
		calibrating = getFrameImpact().getUiPrepVerif().getCardPanel().getSelectedItem() == UiPrepVerif.EnumCardPrepVerif.CALIBRATION_TEMPS;
	}

	/**
	 * Validity of a specimen: it has a geometry with positive thicknesses (both plates of a tee
	 * weld, both cylinders of a nozzle; a CAD profile needs its file) and a material whose wave
	 * speeds are positive (a specimen that is not parametric, e.g. imported, only needs to exist).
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
		return isValid(g) && m != null && m.getVitesseOndeL() > 0 && m.getVitesseOndeT() > 0;
	}

	private static boolean isValid(Geometrie g) {
		if (g instanceof PieceTeeWeld) return ((PieceTeeWeld) g).getE1() > 0 && ((PieceTeeWeld) g).getE2() > 0;
		if (g instanceof Nozzle) return isValid(((Nozzle) g).getFirstCylinder()) && isValid(((Nozzle) g).getSecondCylinder());
		if (g instanceof Cao2D5) return ((Cao2D5) g).getPathfile() != null;
		return g != null && g.getEpaisseur() > 0;
	}

	@Override
	public void install() {
		super.install();
		addGuiConstraint(getComponent().getBtnValider(), GuiConstraintType.Enabled, buildValidatorNode(getContext().getPieceNode(), this));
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
