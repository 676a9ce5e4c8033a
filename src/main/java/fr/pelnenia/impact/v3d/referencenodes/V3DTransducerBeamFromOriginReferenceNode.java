package fr.pelnenia.impact.v3d.referencenodes;

import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.node.model.TransducerPositionningNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.v3d.referencenodes.base.AV3DRelativeReferenceNode;
import fr.pelnenia.impact.v3d.referencenodes.base.IV3DReferenceNode;
import fr.pelnenia.math.geom3d.Transformation3D;

/**
 * Where the beam (of an element index) of a transducer leaves it on a plane or cylindrical
 * specimen: at the origin of the transducer. Follows the origin, the transducer, the geometry and
 * the positioning.
 */
public class V3DTransducerBeamFromOriginReferenceNode extends AV3DRelativeReferenceNode {

	private final int index;

	public V3DTransducerBeamFromOriginReferenceNode(IActivity activity, IV3DReferenceNode originReferenceNode, TransducerNode transducerNode,
			GeometrieNode geometrieNode, TransducerPositionningNode positionningNode, int index) {
		super(activity, originReferenceNode);
		this.index = index;
		addDependencies(transducerNode, geometrieNode, positionningNode);
	}

	public int getIndex() {
		return index;
	}

	@Override
	protected Transformation3D computeTransformation() {
		return Transformation3D.identity();
	}
}
