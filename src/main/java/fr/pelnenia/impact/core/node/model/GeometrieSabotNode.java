/*
 * Generic wrapper for any GeometrieSabot subtype, exposing the SabotIncline and SabotPlat
 * variants, two double settings and a WedgeTRL node.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.GeometrieSabot;
import fr.pelnenia.impact.uimodel.SabotIncline;
import fr.pelnenia.impact.uimodel.SabotPlat;
import fr.pelnenia.impact.uimodel.WedgeTRL;

public class GeometrieSabotNode<T extends GeometrieSabot> extends APropertyNode<T> {
	public GeometrieSabotNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<T> cl) {
		super(parentNode, keyProperty, cl);
	}

	/** Value of the node (typed as the model class bound also when the node is used as a raw type). */
	@Override
	public T getValue() {
		return super.getValue();
	}

	/**
	 * Both variants are found by model class alone and then cast; which one holds a value is not
	 * decided here.
	 */
	public SabotInclineNode getSabotInclineNode() { return (SabotInclineNode) getChildNode(SabotIncline.class); }
	public SabotPlatNode getSabotPlatNode() { return (SabotPlatNode) getChildNode(SabotPlat.class); }
	/**
	 * vitesse and longueur are looked up by key, with no range checks here.
	 */
	public DoublePropertyNode getVitesseNode() { return getDoubleNode("vitesse"); } //$NON-NLS-1$
	public DoublePropertyNode getLongueurNode() { return getDoubleNode("longueur"); } //$NON-NLS-1$
	/**
	 * The trl child is a generic INode, returned without a cast.
	 */
	public INode<WedgeTRL> getWedgeTRLNode() { return getChildNode("trl", WedgeTRL.class); } //$NON-NLS-1$
}
