/*
 * Wraps an EmissionSweep value and gives access to a copy of it and to its sectorial sweep child
 * node.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EmissionSweep;
import fr.pelnenia.impact.uimodel.SectorialSweep;

public class EmissionSweepNode extends APropertyNode<EmissionSweep> {
	public EmissionSweepNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<EmissionSweep> cl) {
		super(parentNode, keyProperty, cl);
	}

	public EmissionSweep cloneValue() { return ModelCopy.deepCopy(getValue()); }
	/**
	 * The child is found by model class alone and then cast, so a node of another class there
	 * throws ClassCastException.
	 */
	public SectorialSweepNode getSectorialSweepNode() { return (SectorialSweepNode) getChildNode(SectorialSweep.class); }
}
