/*
 * Node of a PrepVerif model object that groups the piece, transducers, codeur, calibTemps and etat
 * children, each looked up by property name and cast to its node class.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.CalibrationTemps;
import fr.pelnenia.impact.uimodel.Codeur;
import fr.pelnenia.impact.uimodel.EnumEtatEtape;
import fr.pelnenia.impact.uimodel.Piece;
import fr.pelnenia.impact.uimodel.PrepVerif;
import fr.pelnenia.impact.uimodel.Transducers;

public class PrepVerifNode extends APropertyNode<PrepVerif> {
	public PrepVerifNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<PrepVerif> cl) {
		super(parentNode, keyProperty, cl);
	}

	/**
	 * The piece child is typed on the Piece base class; PieceNode's getPieceParametriqueNode
	 * reaches the parametric form.
	 */
	public PieceNode<Piece> getPieceNode() { return (PieceNode<Piece>) getChildNode("piece", Piece.class); } //$NON-NLS-1$
	public TransducersNode getTransducersNode() { return (TransducersNode) getChildNode("transducers", Transducers.class); } //$NON-NLS-1$
	public CodeurNode getCodeurNode() { return (CodeurNode) getChildNode("codeur", Codeur.class); } //$NON-NLS-1$
	/**
	 * The property name is calibTemps, shorter than the getter's wording.
	 */
	public CalibrationTempsNode getCalibrationTempsNode() { return (CalibrationTempsNode) getChildNode("calibTemps", CalibrationTemps.class); } //$NON-NLS-1$
	public EnumEtatEtapeNode getEtatNode() { return (EnumEtatEtapeNode) getChildNode("etat", EnumEtatEtape.class); } //$NON-NLS-1$
}
