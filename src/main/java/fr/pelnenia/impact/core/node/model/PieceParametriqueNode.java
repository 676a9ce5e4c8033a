package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.Weld;

public class PieceParametriqueNode extends PieceNode<PieceParametrique> {
	public PieceParametriqueNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<PieceParametrique> cl) {
		super(parentNode, keyProperty, cl);
	}

	public WeldNode<Weld> getWeldNode() { return (WeldNode<Weld>) getChildNode("weld", Weld.class); } //$NON-NLS-1$
}
