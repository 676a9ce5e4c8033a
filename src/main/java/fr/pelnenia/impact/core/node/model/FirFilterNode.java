/*
 * Wraps a FirFilter value and reaches its parameters as a nested node under the key firParameters.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.FirFilter;
import fr.pelnenia.impact.uimodel.FirParameters;

public class FirFilterNode extends APropertyNode<FirFilter> {
	public FirFilterNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<FirFilter> cl) {
		super(parentNode, keyProperty, cl);
	}

	/**
	 * Cast to FirParametersNode; a node of another class there throws ClassCastException.
	 */
	public FirParametersNode getFirParametersNode() { return (FirParametersNode) getChildNode("firParameters", FirParameters.class); } //$NON-NLS-1$
}
