/*
 * Typed node over an AVG bean that exposes its calibrationAVGRef, on and porte properties as child
 * nodes.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.BooleanPropertyNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.AVG;
import fr.pelnenia.impact.uimodel.Porte;

public class AVGNode extends APropertyNode<AVG> {
	public AVGNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<AVG> cl) {
		super(parentNode, keyProperty, cl);
	}

	/**
	 * The child is typed Object because it is requested with Object.class, so callers must cast
	 * its value.
	 */
	public INode<Object> getCalibrationAVGRefNode() { return getChildNode("calibrationAVGRef", Object.class); } //$NON-NLS-1$
	public BooleanPropertyNode getOnNode() { return getBooleanNode("on"); } //$NON-NLS-1$
	public PorteNode getAVGPorteNode() { return (PorteNode) getChildNode("porte", Porte.class); } //$NON-NLS-1$
}
