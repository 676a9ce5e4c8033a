/*
 * Wraps a Geometrie value and reaches five shape variants, CylindreExterne, Nozzle,
 * Parallelepipede, PieceTeeWeld and Cao2D5, as sibling child nodes typed by their model classes.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.Cao2D5;
import fr.pelnenia.impact.uimodel.CylindreExterne;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.Nozzle;
import fr.pelnenia.impact.uimodel.Parallelepipede;
import fr.pelnenia.impact.uimodel.PieceTeeWeld;

public class GeometrieNode extends APropertyNode<Geometrie> {
	public GeometrieNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<Geometrie> cl) {
		super(parentNode, keyProperty, cl);
	}

	/**
	 * Each variant is found by model class alone and cast to its node class; nothing here chooses
	 * which one is active, and a mismatched node class throws ClassCastException.
	 */
	public CylindreExterneNode getCylindreExterneNode() { return (CylindreExterneNode) getChildNode(CylindreExterne.class); }
	public NozzleNode getNozzleNode() { return (NozzleNode) getChildNode(Nozzle.class); }
	public ParallelepipedeNode getParallelepipedeNode() { return (ParallelepipedeNode) getChildNode(Parallelepipede.class); }
	public PieceTeeWeldNode getPieceTeeWeldNode() { return (PieceTeeWeldNode) getChildNode(PieceTeeWeld.class); }
	public Cao2D5Node getCao2D5Node() { return (Cao2D5Node) getChildNode(Cao2D5.class); }
}
