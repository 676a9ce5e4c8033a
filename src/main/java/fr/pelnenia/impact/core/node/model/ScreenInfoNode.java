/*
 * Wraps a ScreenInfo value as a property node, adding nothing to APropertyNode except its typed
 * constructor.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.ScreenInfo;

public class ScreenInfoNode extends APropertyNode<ScreenInfo> {
	public ScreenInfoNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<ScreenInfo> cl) {
		super(parentNode, keyProperty, cl);
	}

}
