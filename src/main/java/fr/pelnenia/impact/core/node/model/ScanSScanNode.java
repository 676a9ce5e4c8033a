/*
 * Wraps a ScanSScan value as a property node with no accessor of its own beyond the typed
 * constructor.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.ScanSScan;

public class ScanSScanNode extends APropertyNode<ScanSScan> {
	public ScanSScanNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<ScanSScan> cl) {
		super(parentNode, keyProperty, cl);
	}

}
