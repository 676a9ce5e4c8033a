package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.INativeProfil;
import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;

/**
 * Node of the native specimen profile of a scanning.
 */
public class NativeProfilNode extends APropertyNode<INativeProfil> implements INativeProfilNode {
	public NativeProfilNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<INativeProfil> cl) {
		super(parentNode, keyProperty, cl);
	}

}
