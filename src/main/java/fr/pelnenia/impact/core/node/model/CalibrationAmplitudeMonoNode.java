/*
 * Typed node over a CalibrationAmplitudeMono bean. It gives prf, displayDacMode, depart,
 * profondeur, gain, porte and etat as child nodes, plus a validator node derived from etat. The
 * validator is built by EtatTools on the first request and kept in a field, so every later caller
 * receives that same node.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.INavigationParameterNodes;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.uimodel.CalibrationAmplitudeMono;
import fr.pelnenia.impact.uimodel.EnumDisplayDac;
import fr.pelnenia.impact.uimodel.EnumEtatEtape;
import fr.pelnenia.impact.uimodel.Gain;
import fr.pelnenia.impact.uimodel.Porte;

public class CalibrationAmplitudeMonoNode extends APropertyNode<CalibrationAmplitudeMono> implements INavigationParameterNodes {
	public CalibrationAmplitudeMonoNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<CalibrationAmplitudeMono> cl) {
		super(parentNode, keyProperty, cl);
	}

	public DoublePropertyNode getPRFNode() { return getDoubleNode("prf"); } //$NON-NLS-1$
	/**
	 * EnumDisplayDac has no dedicated node class, so displayDacMode stays a plain INode read from
	 * the "displayDacMode" property.
	 */
	public INode<EnumDisplayDac> getEnumDisplayDacNode() { return getChildNode("displayDacMode", EnumDisplayDac.class); } //$NON-NLS-1$
	public DoublePropertyNode getDepartNode() { return getDoubleNode("depart"); } //$NON-NLS-1$
	public DoublePropertyNode getProfondeurNode() { return getDoubleNode("profondeur"); } //$NON-NLS-1$
	public GainNode getGainNode() { return (GainNode) getChildNode("gain", Gain.class); } //$NON-NLS-1$
	public PorteNode getPorteNode() { return (PorteNode) getChildNode("porte", Porte.class); } //$NON-NLS-1$
	public EnumEtatEtapeNode getEtatNode() { return (EnumEtatEtapeNode) getChildNode("etat", EnumEtatEtape.class); } //$NON-NLS-1$
	private IRONode<Boolean> enabledEtatValidatorNode;
	/** Valid when the single-element calibration is validated; one node, which the salvo's step depends on. */
	public IRONode<Boolean> getEnabledEtatValidatorNode() {
		// The validator combines this node, NodeFactory's shared true constant node and the etat
		// node; EtatTools decides how they combine, and the field check makes sure it is built
		// only once.
		if (enabledEtatValidatorNode == null) enabledEtatValidatorNode = EtatTools.enabledEtatValidator(this, NodeFactory.getInstance().getTrueConstNode(), getEtatNode());
		return enabledEtatValidatorNode;
	}
}
