/*
 * Wraps a SoftSpecimen value as a node exposing an integer colour and its piece child.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IntegerPropertyNode;
import fr.pelnenia.impact.uimodel.Piece;
import fr.pelnenia.impact.uimodel.SoftSpecimen;

public class SoftSpecimenNode extends APropertyNode<SoftSpecimen> {
	public SoftSpecimenNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<SoftSpecimen> cl) {
		super(parentNode, keyProperty, cl);
	}

	public IntegerPropertyNode getColorNode() { return getIntegerNode("color"); } //$NON-NLS-1$
	/**
	 * The cast to PieceNode<Piece> checks only the raw class, so a PieceNode built for a Piece
	 * subclass would still pass at run time.
	 */
	public PieceNode<Piece> getPieceNode() { return (PieceNode<Piece>) getChildNode("piece", Piece.class); } //$NON-NLS-1$
}
