/*
 * Gives the curves of a Dac value as a list node of Curve.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.uimodel.Curve;
import fr.pelnenia.impact.uimodel.Dac;

public class DacNode extends APropertyNode<Dac> {
	public DacNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<Dac> cl) {
		super(parentNode, keyProperty, cl);
	}

	/**
	 * The getter name is plural, but the list is read under the property name "curve".
	 */
	public ListPropertyNode<Curve> getCurvesNode() { return getChildListNode("curve", Curve.class); } //$NON-NLS-1$
}
