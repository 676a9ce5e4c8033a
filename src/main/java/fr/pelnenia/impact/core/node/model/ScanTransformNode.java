/*
 * Wraps a ScanTransform value as a property node, adding nothing to APropertyNode except its typed
 * constructor.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.ScanTransform;

public class ScanTransformNode extends APropertyNode<ScanTransform> {
	public ScanTransformNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<ScanTransform> cl) {
		super(parentNode, keyProperty, cl);
	}

}
