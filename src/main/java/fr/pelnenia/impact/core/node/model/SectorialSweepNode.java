/*
 * Wraps a SectorialSweep value as a node exposing the initial angle, final angle and angle step as
 * double nodes, plus a modification flag.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.BooleanPropertyNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.SectorialSweep;

public class SectorialSweepNode extends APropertyNode<SectorialSweep> {
	public SectorialSweepNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<SectorialSweep> cl) {
		super(parentNode, keyProperty, cl);
	}

	/**
	 * Each angle is a separate double child, and this class puts no bound or ordering on the
	 * initial, final and step values.
	 */
	public DoublePropertyNode getInitialAngleNode() { return getDoubleNode("initialAngle"); } //$NON-NLS-1$
	public DoublePropertyNode getFinalAngleNode() { return getDoubleNode("finalAngle"); } //$NON-NLS-1$
	public DoublePropertyNode getAngleStepNode() { return getDoubleNode("angleStep"); } //$NON-NLS-1$
	public BooleanPropertyNode getModificationNode() { return getBooleanNode("modification"); } //$NON-NLS-1$
}
