/*
 * Gives the fixed absolute frame of the scene as a reference node whose value is the identity
 * transformation, so objects placed on it keep their own coordinates.
 */
package fr.pelnenia.impact.v3d.referencenodes;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.v3d.referencenodes.base.IV3DReferenceNode;
import fr.pelnenia.math.geom3d.Transformation3D;

/** The absolute frame of the scene (identity). */
public class V3DAbsoluteReferenceNode extends AComputeNode<Transformation3D> implements IV3DReferenceNode {

	public V3DAbsoluteReferenceNode(IActivity activity) {
		super(Transformation3D.class, activity);
	}

	@Override
	protected Transformation3D computePropertyValue() {
		// No dependency is added, so this value is not recomputed.
		return Transformation3D.identity();
	}
}
