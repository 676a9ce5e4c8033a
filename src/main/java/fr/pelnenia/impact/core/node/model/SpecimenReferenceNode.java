/*
 * Wraps a SpecimenReference value as a node whose one accessor returns the origin enum child.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumOrigin;
import fr.pelnenia.impact.uimodel.SpecimenReference;

public class SpecimenReferenceNode extends APropertyNode<SpecimenReference> {
	public SpecimenReferenceNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<SpecimenReference> cl) {
		super(parentNode, keyProperty, cl);
	}

	/**
	 * This returns a plain INode of EnumOrigin, with no dedicated node class and so no cast.
	 */
	public INode<EnumOrigin> getOriginNode() { return getChildNode("origin", EnumOrigin.class); } //$NON-NLS-1$
}
