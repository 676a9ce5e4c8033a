/*
 * Wraps an Equilibrage value and resolves each of its children by key: three doubles, a gain node,
 * a Zone1D bound and a list of doubles.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.INavigationParameterNodes;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.uimodel.Equilibrage;
import fr.pelnenia.impact.uimodel.Gain;
import fr.pelnenia.impact.uimodel.Zone1D;

public class EquilibrageNode extends APropertyNode<Equilibrage> implements INavigationParameterNodes {
	public EquilibrageNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<Equilibrage> cl) {
		super(parentNode, keyProperty, cl);
	}

	/**
	 * getPRFNode, getDepartNode and getProfondeurNode match the getters of GridVerificationNode,
	 * the other class here that implements INavigationParameterNodes.
	 */
	public DoublePropertyNode getPRFNode() { return getDoubleNode("prf"); } //$NON-NLS-1$
	public DoublePropertyNode getDepartNode() { return getDoubleNode("depart"); } //$NON-NLS-1$
	public DoublePropertyNode getProfondeurNode() { return getDoubleNode("profondeur"); } //$NON-NLS-1$
	/**
	 * The gain child is cast to GainNode, so another node class under gain throws
	 * ClassCastException.
	 */
	public GainNode getGainNode() { return (GainNode) getChildNode("gain", Gain.class); } //$NON-NLS-1$
	/**
	 * The bound is returned as a generic INode, without a cast.
	 */
	public INode<Zone1D> getBoundNode() { return getChildNode("bound", Zone1D.class); } //$NON-NLS-1$
	public ListPropertyNode<Double> getAmplicationParVoieNode() { return getDoubleListNode("amplicationParVoie"); } //$NON-NLS-1$
}
