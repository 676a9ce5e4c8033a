/*
 * Node of a parametric piece, extending the piece node with a list of Dxf children and a single
 * weld child.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.uimodel.Dxf;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.Weld;

public class PieceParametriqueNode extends PieceNode<PieceParametrique> {
	public PieceParametriqueNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<PieceParametrique> cl) {
		super(parentNode, keyProperty, cl);
	}

	/**
	 * Dxf entries form a list property, so this returns a ListPropertyNode rather than a single
	 * child node.
	 */
	public ListPropertyNode<Dxf> getDxfListNode() { return getChildListNode("dxf", Dxf.class); } //$NON-NLS-1$
	/**
	 * The weld child is typed on the Weld base class and cast to WeldNode<Weld>.
	 */
	public WeldNode<Weld> getWeldNode() { return (WeldNode<Weld>) getChildNode("weld", Weld.class); } //$NON-NLS-1$
}
