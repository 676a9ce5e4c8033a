package fr.pelnenia.impact.v3d.referencenodes.base;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.math.geom3d.Transformation3D;

/**
 * Reference placed relatively to a parent reference: the transformation of the parent followed by
 * the one computed by the subclass (identity when it gives none). Recomputed when the parent or a
 * dependency added by the subclass changes, while the activity is active.
 */
public abstract class AV3DRelativeReferenceNode extends AComputeNode<Transformation3D> implements IV3DReferenceNode {

	private final IV3DReferenceNode parentReferenceNode;

	protected AV3DRelativeReferenceNode(IActivity activity, IV3DReferenceNode parentReferenceNode) {
		super(Transformation3D.class, activity);
		this.parentReferenceNode = parentReferenceNode;
		if (parentReferenceNode != null) {
			addDependency(parentReferenceNode);
		}
	}

	public IV3DReferenceNode getParentReferenceNode() {
		return parentReferenceNode;
	}

	/** Transformation relative to the parent. */
	protected abstract Transformation3D computeTransformation();

	@Override
	protected Transformation3D computePropertyValue() {
		Transformation3D parent = parentReferenceNode == null ? null : parentReferenceNode.getValue();
		Transformation3D relative = computeTransformation();
		if (parent == null) {
			parent = Transformation3D.identity();
		}
		return relative == null ? parent : parent.mult(relative);
	}
}
