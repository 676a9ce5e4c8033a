package fr.pelnenia.impact.context;

import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.core.node.model.NozzleWeldNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.WeldNode;
import fr.pelnenia.impact.uimodel.NozzleWeld;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.Weld;

/**
 * Context of the weld screens: the weld of a working copy of the specimen (its geometry tells the
 * nozzle the weld lies on). validate writes the weld into the specimen of the model, undo reloads
 * the copy from the model.
 */
public class WeldContext extends AGlobalContextDelegate implements IManageContext {

	private PieceParametriqueNode pieceNode;

	private PieceParametriqueNode getWorkingPieceNode() {
		if (pieceNode == null) {
			pieceNode = new PieceParametriqueNode(null, null, PieceParametrique.class);
			pieceNode.setValue(getModelPieceNode().cloneValue());
		}
		return pieceNode;
	}

	private PieceParametriqueNode getModelPieceNode() {
		return getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode();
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
