package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.util.INativeTrajet;

/**
 * Node of the ray paths computed for a scanning (native trajets).
 */
public class NativeTrajetNode extends APropertyNode<INativeTrajet> implements INativeTrajetNode {
	public NativeTrajetNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<INativeTrajet> cl) {
		super(parentNode, keyProperty, cl);
	}

}
