package fr.pelnenia.impact.context;

import fr.pelnenia.impact.core.node.model.PieceNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.uimodel.Piece;

/**
 * Context of the specimen screens: a working copy of the specimen of the model (geometry,
 * material, weld). validate writes it into the model, undo reloads it from the model.
 */
public class SpecimenContext extends AGlobalContextDelegate implements IManageContext {

	private PieceNode<Piece> pieceNode;

	/** The specimen being edited. */
	public PieceNode<Piece> getPieceNode() {
		if (pieceNode == null) {
			pieceNode = new PieceNode<>(null, null, Piece.class);
			pieceNode.setValue(getModelPieceNode().cloneValue());
		}
		return pieceNode;
	}

	public PieceParametriqueNode getPieceParametriqueNode() {
		return getPieceNode().getPieceParametriqueNode();
	}

	private PieceNode<Piece> getModelPieceNode() {
		return getImpactNode().getPrepVerifNode().getPieceNode();
	}

	@Override
	public void validate() {
		getModelPieceNode().setValue(getPieceNode().cloneValue());
	}

	@Override
	public void undo() {
		getPieceNode().setValue(getModelPieceNode().cloneValue());
	}
}
