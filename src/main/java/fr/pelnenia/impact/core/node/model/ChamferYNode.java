/*
 * Exposes the "angle", "spacing" and "s" properties of a ChamferY value as double property nodes
 * read by name.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.ChamferY;

public class ChamferYNode extends APropertyNode<ChamferY> {
	public ChamferYNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<ChamferY> cl) {
		super(parentNode, keyProperty, cl);
	}

	/**
	 * There is only one angle here, whereas ChamferKNode has "angle1", "angle2" and an extra "h"
	 * property.
	 */
	public DoublePropertyNode getAngleNode() { return getDoubleNode("angle"); } //$NON-NLS-1$
	public DoublePropertyNode getSpacingNode() { return getDoubleNode("spacing"); } //$NON-NLS-1$
	public DoublePropertyNode getSNode() { return getDoubleNode("s"); } //$NON-NLS-1$
}
