/*
 * Wraps a ScanMeca value as a property node with no accessor of its own beyond the typed
 * constructor.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.ScanMeca;

public class ScanMecaNode extends APropertyNode<ScanMeca> {
	public ScanMecaNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<ScanMeca> cl) {
		super(parentNode, keyProperty, cl);
	}

}
