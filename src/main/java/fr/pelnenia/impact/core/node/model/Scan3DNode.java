/*
 * Wraps a Scan3D value as a node that gives access to three boolean display switches, each
 * returned as a BooleanPropertyNode and fetched by property name.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.BooleanPropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.Scan3D;

public class Scan3DNode extends APropertyNode<Scan3D> {
	public Scan3DNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<Scan3D> cl) {
		super(parentNode, keyProperty, cl);
	}

	/**
	 * The strings passed must match the Scan3D property names exactly, because they are plain
	 * strings the compiler does not check.
	 */
	public BooleanPropertyNode getDisplaySignalsNode() { return getBooleanNode("displaySignals"); } //$NON-NLS-1$
	public BooleanPropertyNode getDisplayBeamsNode() { return getBooleanNode("displayBeams"); } //$NON-NLS-1$
	public BooleanPropertyNode getDisplayDataProjectionNode() { return getBooleanNode("displayDataProjection"); } //$NON-NLS-1$
}
