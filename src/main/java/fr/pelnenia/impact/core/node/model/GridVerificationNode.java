/*
 * Wraps a GridVerification value: navigation settings in the same form as EquilibrageNode, a
 * tolerance and an area offset, mode and direction enums, an increment count, a measure list, a
 * gain node and a copy of the whole value. Every child is resolved by key, and only the gain child
 * is cast to a concrete node class.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.INavigationParameterNodes;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IntegerPropertyNode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.uimodel.EnumAutoManualMode;
import fr.pelnenia.impact.uimodel.EnumIncrementDirection;
import fr.pelnenia.impact.uimodel.Gain;
import fr.pelnenia.impact.uimodel.GridVerification;
import fr.pelnenia.impact.uimodel.GridVerificationMeasure;

public class GridVerificationNode extends APropertyNode<GridVerification> implements INavigationParameterNodes {
	public GridVerificationNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<GridVerification> cl) {
		super(parentNode, keyProperty, cl);
	}

	/**
	 * prf, depart and profondeur are the same three getters that EquilibrageNode exposes; both
	 * classes implement INavigationParameterNodes.
	 */
	public DoublePropertyNode getPRFNode() { return getDoubleNode("prf"); } //$NON-NLS-1$
	public DoublePropertyNode getDepartNode() { return getDoubleNode("depart"); } //$NON-NLS-1$
	public DoublePropertyNode getProfondeurNode() { return getDoubleNode("profondeur"); } //$NON-NLS-1$
	public DoublePropertyNode getToleranceNode() { return getDoubleNode("tolerance"); } //$NON-NLS-1$
	public DoublePropertyNode getAreaOffsetNode() { return getDoubleNode("areaOffset"); } //$NON-NLS-1$
	public INode<EnumAutoManualMode> getAutoManualModeNode() { return getChildNode("mode", EnumAutoManualMode.class); } //$NON-NLS-1$
	public INode<EnumIncrementDirection> getEnumIncrementDirectionNode() { return getChildNode("direction", EnumIncrementDirection.class); } //$NON-NLS-1$
	/**
	 * Measures come back as one list node, and nothing here ties its size to nbIncrement.
	 */
	public ListPropertyNode<GridVerificationMeasure> getGridVerificationMeasureListNode() { return getChildListNode("measures", GridVerificationMeasure.class); } //$NON-NLS-1$
	public IntegerPropertyNode getNbIncrementNode() { return getIntegerNode("nbIncrement"); } //$NON-NLS-1$
	/**
	 * cloneValue passes the current value to ModelCopy.deepCopy, as EmissionSweepNode does.
	 */
	public GridVerification cloneValue() { return ModelCopy.deepCopy(getValue()); }
	/**
	 * Cast to GainNode; a node of another class under gain throws ClassCastException.
	 */
	public GainNode getGainNode() { return (GainNode) getChildNode("gain", Gain.class); } //$NON-NLS-1$
}
