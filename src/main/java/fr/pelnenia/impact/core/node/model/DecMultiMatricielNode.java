/*
 * Exposes a matrix array value as integer and double child nodes, one set per direction, and
 * derives its totals from them. Every derived getter returns 0 when the node holds no value and
 * reads the children only after that check, so an empty node never touches them.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IntegerPropertyNode;
import fr.pelnenia.impact.uimodel.DecMultiMatriciel;

/**
 * Node of a matrix array: element count, pitch and gap in each direction.
 */
public class DecMultiMatricielNode extends DecMultiNode<DecMultiMatriciel> {
	public DecMultiMatricielNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<DecMultiMatriciel> cl) {
		super(parentNode, keyProperty, cl);
	}

	public IntegerPropertyNode getNbEltLongueurNode() { return getIntegerNode("nbEltLongueur"); } //$NON-NLS-1$
	public IntegerPropertyNode getNbEltLargeurNode() { return getIntegerNode("nbEltLargeur"); } //$NON-NLS-1$
	public DoublePropertyNode getPitchLongueurNode() { return getDoubleNode("pitchLongueur"); } //$NON-NLS-1$
	public DoublePropertyNode getPitchLargeurNode() { return getDoubleNode("pitchLargeur"); } //$NON-NLS-1$
	public DoublePropertyNode getEspaceInterLongueurNode() { return getDoubleNode("espaceInterLongueur"); } //$NON-NLS-1$
	public DoublePropertyNode getEspaceInterLargeurNode() { return getDoubleNode("espaceInterLargeur"); } //$NON-NLS-1$

	@Override
	public int getNbElements() {
		if (getValue() == null) return 0;
		// Total count is the product of both directions, e.g. 4 along largeur by 8 along longueur
		// gives 32 elements.
		return getNbEltLargeurNode().getValue().intValue() * getNbEltLongueurNode().getValue().intValue();
	}

	@Override
	public double getLongueur() {
		if (getValue() == null) return 0.0;
		// Extent is count times pitch minus one gap, e.g. 8 elements at 0.6 pitch with a 0.1 gap
		// give 4.8 - 0.1 = 4.7.
		return getNbEltLongueurNode().getValue().intValue() * getPitchLongueurNode().getValue().doubleValue() - getEspaceInterLongueurNode().getValue().doubleValue();
	}

	@Override
	public double getLargeur() {
		if (getValue() == null) return 0.0;
		return getNbEltLargeurNode().getValue().intValue() * getPitchLargeurNode().getValue().doubleValue() - getEspaceInterLargeurNode().getValue().doubleValue();
	}

	/**
	 * Reports the largeur-direction pitch; the longueur pitch is read only by getLongueur.
	 */
	@Override
	public double getPitch() { return getValue() == null ? 0.0 : getPitchLargeurNode().getValue().doubleValue(); }
}
