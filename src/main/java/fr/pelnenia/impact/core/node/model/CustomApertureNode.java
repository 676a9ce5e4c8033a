/*
 * Gives the emission and reception element selections of a custom aperture as two separate lists
 * of Integer.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.uimodel.CustomAperture;

public class CustomApertureNode extends APropertyNode<CustomAperture> {
	public CustomApertureNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<CustomAperture> cl) {
		super(parentNode, keyProperty, cl);
	}

	/**
	 * The two lists live under distinct property names, so an aperture can emit on one set of
	 * element indices and receive on another.
	 */
	public ListPropertyNode<Integer> getEmissionElementsNode() { return getChildListNode("emissionElements", Integer.class); } //$NON-NLS-1$
	public ListPropertyNode<Integer> getReceptionElementsNode() { return getChildListNode("receptionElements", Integer.class); } //$NON-NLS-1$
}
