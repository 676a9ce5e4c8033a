package fr.pelnenia.impact.v3d.referencenodes;

import fr.pelnenia.impact.core.node.model.PieceNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.uimodel.Piece;
import fr.pelnenia.impact.v3d.referencenodes.base.AV3DRelativeReferenceNode;
import fr.pelnenia.impact.v3d.referencenodes.base.IV3DReferenceNode;
import fr.pelnenia.math.geom3d.Transformation3D;

/**
 * Origin of the signals of a salvo shown in 3D, from the reference of the beam of its emission
 * transducer: the beam reference itself. Follows the beam, the specimen and the salvo.
 */
public class V3DTransducerOriginFromBeamReferenceNode extends AV3DRelativeReferenceNode {

	public V3DTransducerOriginFromBeamReferenceNode(IActivity activity, IV3DReferenceNode beamReferenceNode, PieceNode<Piece> pieceNode,
			RafaleNode rafaleNode) {
		super(activity, beamReferenceNode);
		addDependencies(pieceNode, rafaleNode);
	}

	@Override
	protected Transformation3D computeTransformation() {
		return Transformation3D.identity();
	}
}
