package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.SoftGate;
import fr.pelnenia.impact.uimodel.SoftGateMap;

/**
 * Soft gates of the analysis, one per salvo and gate.
 */
public class SoftGateMapNode extends AMapNode<SoftGateMap> {
	public SoftGateMapNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<SoftGateMap> cl) {
		super(parentNode, keyProperty, cl);
	}

	/** Soft gate of the given salvo and gate. */
	public SoftGateNode getElementNodeAt(int salvoId, int gateId) { return (SoftGateNode) getElementNode("softGate", SoftGate.class, salvoId, gateId); } //$NON-NLS-1$
}
