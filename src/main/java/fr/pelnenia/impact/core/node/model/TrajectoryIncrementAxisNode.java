/*
 * Node over an increment trajectory axis. It exposes start, end, step and distance as double
 * nodes, the resetScan flag as a boolean node and the unit as an EnumUnitNode. It matches the
 * encoded axis node except that it has resetScan in place of input and preset.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.BooleanPropertyNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.TrajectoryIncrementAxis;

public class TrajectoryIncrementAxisNode extends APropertyNode<TrajectoryIncrementAxis> {
	public TrajectoryIncrementAxisNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<TrajectoryIncrementAxis> cl) {
		super(parentNode, keyProperty, cl);
	}

	public DoublePropertyNode getStartNode() { return getDoubleNode("start"); } //$NON-NLS-1$
	public DoublePropertyNode getEndNode() { return getDoubleNode("end"); } //$NON-NLS-1$
	public DoublePropertyNode getStepNode() { return getDoubleNode("step"); } //$NON-NLS-1$
	public DoublePropertyNode getDistanceNode() { return getDoubleNode("distance"); } //$NON-NLS-1$
	public BooleanPropertyNode getResetScanNode() { return getBooleanNode("resetScan"); } //$NON-NLS-1$
	/**
	 * Cast to EnumUnitNode, as in the encoded axis node; the base must create that class for the
	 * EnumUnit child.
	 */
	public EnumUnitNode getUnitNode() { return (EnumUnitNode) getChildNode("unit", EnumUnit.class); } //$NON-NLS-1$
}
