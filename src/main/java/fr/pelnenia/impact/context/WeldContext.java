package fr.pelnenia.impact.context;

import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.core.node.model.NozzleWeldNode;
import fr.pelnenia.impact.core.node.model.PieceNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.WeldNode;
import fr.pelnenia.impact.uimodel.NozzleWeld;
import fr.pelnenia.impact.uimodel.Piece;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.Weld;

/**
 * Context of the weld screens: the weld of a working copy of a specimen (its geometry tells the
 * nozzle the weld lies on), by default the specimen of the model, else the specimen given (the one
 * the specimen screen edits). validate writes the weld into that specimen, undo reloads the copy
 * from it.
 */
public class WeldContext extends AGlobalContextDelegate implements IManageContext {

	private PieceParametriqueNode pieceNode;
	private final PieceNode<Piece> sourcePieceNode;

	public WeldContext() {
		this(null);
	}

	public WeldContext(PieceNode<Piece> sourcePieceNode) {
		this.sourcePieceNode = sourcePieceNode;
	}

	private PieceParametriqueNode getWorkingPieceNode() {
		if (pieceNode == null) {
			pieceNode = new PieceParametriqueNode(null, null, PieceParametrique.class);
			pieceNode.setValue(getModelPieceNode().cloneValue());
		}
		return pieceNode;
	}

	private PieceParametriqueNode getModelPieceNode() {
		return (sourcePieceNode != null ? sourcePieceNode : getImpactNode().getPrepVerifNode().getPieceNode()).getPieceParametriqueNode();
	}

	/** The weld being edited. */
	public WeldNode<Weld> getWeldNode() {
		return getWorkingPieceNode().getWeldNode();
	}

	public NozzleWeldNode<NozzleWeld> getNozzleWeldNode() {
		return getWeldNode().getNozzleWeldNode();
	}

	/** Geometry of the specimen the weld belongs to. */
	public GeometrieNode getGeometrieNode() {
		return getWorkingPieceNode().getGeometrieNode();
	}

	@Override
	public void validate() {
		if (getModelPieceNode().getValue() != null) {
			getModelPieceNode().getWeldNode().setValue(getWorkingPieceNode().cloneValue().getWeld());
		}
	}

	@Override
	public void undo() {
		getWorkingPieceNode().setValue(getModelPieceNode().cloneValue());
	}
}
