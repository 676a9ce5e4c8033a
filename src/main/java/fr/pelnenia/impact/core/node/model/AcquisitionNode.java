/*
 * Typed node over an Acquisition bean whose only child is the etat property, returned as an
 * EnumEtatEtapeNode.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.Acquisition;
import fr.pelnenia.impact.uimodel.EnumEtatEtape;

public class AcquisitionNode extends APropertyNode<Acquisition> {
	public AcquisitionNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<Acquisition> cl) {
		super(parentNode, keyProperty, cl);
	}

	/**
	 * The cast assumes the node built for an EnumEtatEtape property is an EnumEtatEtapeNode.
	 */
	public EnumEtatEtapeNode getEtatNode() { return (EnumEtatEtapeNode) getChildNode("etat", EnumEtatEtape.class); } //$NON-NLS-1$
}
