package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.TofdTools;
import fr.pelnenia.impact.uimodel.TofdToolsMap;
import fr.pelnenia.impact.util.GateKey;

/**
 * TOFD tools of each gate of each salvo.
 */
public class TofdToolsMapNode extends AMapNode<TofdToolsMap> {
	public TofdToolsMapNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<TofdToolsMap> cl) {
		super(parentNode, keyProperty, cl);
	}

	/** Removes every TOFD tool of the map. */
	public void clearElements() { if (getValue() != null) getChildListNode("tofdTools", TofdTools.class).clear(); } //$NON-NLS-1$
	public TofdToolsNode getElementNodeAt(int salvoId, int gateId) { return (TofdToolsNode) getElementNode("tofdTools", TofdTools.class, salvoId, gateId); } //$NON-NLS-1$

	/** Node of the TOFD tool of the gate the key node designates (it follows the key). */
	public TofdToolsNode getElementNode(final IRONode<GateKey> keyNode) {
		IRONode<TofdTools> elementNode = new AComputeNode<TofdTools>(TofdTools.class, this, keyNode) {
			@Override
			protected TofdTools computePropertyValue() {
				GateKey key = keyNode.getValue();
				return key == null ? null : getElementNodeAt(key.getSalvoId(), key.getGateId()).getValue();
			}
		};
		return new TofdToolsNode(elementNode, null, TofdTools.class);
	}
}
