/*
 * Wraps a ScanAScan value as a node whose one accessor returns the persistent flag as a
 * BooleanPropertyNode, looked up by that property name.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.BooleanPropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.ScanAScan;

public class ScanAScanNode extends APropertyNode<ScanAScan> {
	public ScanAScanNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<ScanAScan> cl) {
		super(parentNode, keyProperty, cl);
	}

	public BooleanPropertyNode getPersistentNode() { return getBooleanNode("persistent"); } //$NON-NLS-1$
}
