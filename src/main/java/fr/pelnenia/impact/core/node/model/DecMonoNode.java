/*
 * Specialises the cutting node for one element: it counts 1 or 0 elements, and its geometry
 * methods dispatch on the value's runtime variant.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IntegerPropertyNode;
import fr.pelnenia.impact.uimodel.DecMono;
import fr.pelnenia.impact.uimodel.DecMonoCirculaire;
import fr.pelnenia.impact.uimodel.DecMonoRectangle;
import fr.pelnenia.impact.uimodel.EnumConnector;

/**
 * Node of a mono-element cutting: connector, channels and the rectangular or circular shape.
 */
public class DecMonoNode<T extends DecMono> extends DecoupageNode<T> {
	public DecMonoNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<T> cl) {
		super(parentNode, keyProperty, cl);
	}

	public INode<EnumConnector> getEnumConnectorNode() { return getChildNode("connector", EnumConnector.class); } //$NON-NLS-1$
	public IntegerPropertyNode getEmissionChannelNode() { return getIntegerNode("emissionChannel"); } //$NON-NLS-1$
	public IntegerPropertyNode getReceptionChannelNode() { return getIntegerNode("receptionChannel"); } //$NON-NLS-1$
	public DecMonoRectangleNode getDecMonoRectangleNode() { return (DecMonoRectangleNode) getChildNode(DecMonoRectangle.class); }
	public DecMonoCirculaireNode getDecMonoCirculaireNode() { return (DecMonoCirculaireNode) getChildNode(DecMonoCirculaire.class); }

	/**
	 * A mono cutting never counts more than one element, and a null value counts as none.
	 */
	@Override
	public int getNbElements() { return getValue() == null ? 0 : 1; }

	/**
	 * Length of the element: the rectangle length, or the circle diameter.
	 */
	@Override
	public double getLongueur() {
		// The value is read once, so both instanceof tests see the same object; null or any other
		// DecMono subclass falls through to 0.0.
		DecMono dec = getValue();
		if (dec instanceof DecMonoRectangle) return getDecMonoRectangleNode().getLongueurNode().getValue().doubleValue();
		if (dec instanceof DecMonoCirculaire) return getDecMonoCirculaireNode().getDiametreNode().getValue().doubleValue();
		return 0.0;
	}

	/**
	 * Width of the element: the rectangle width, or the circle diameter.
	 */
	@Override
	public double getLargeur() {
		// For a circle of diameter 8, getLongueur and getLargeur both give 8; for a rectangle with
		// longueur 10 and largeur 4, this gives 4.
		DecMono dec = getValue();
		if (dec instanceof DecMonoRectangle) return getDecMonoRectangleNode().getLargeurNode().getValue().doubleValue();
		if (dec instanceof DecMonoCirculaire) return getDecMonoCirculaireNode().getDiametreNode().getValue().doubleValue();
		return 0.0;
	}

	/**
	 * The pitch is the width: a rectangle with largeur 4 gives a pitch of 4, and a circle of
	 * diameter 8 gives 8.
	 */
	@Override
	public double getPitch() { return getLargeur(); }
}
