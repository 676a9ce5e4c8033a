package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IntegerPropertyNode;
import fr.pelnenia.impact.uimodel.DecMultiLineaire;

/**
 * Node of a linear array: element count, pitch, gap between elements and element width.
 */
public class DecMultiLineaireNode extends DecMultiNode<DecMultiLineaire> {
	public DecMultiLineaireNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<DecMultiLineaire> cl) {
		super(parentNode, keyProperty, cl);
	}

	public IntegerPropertyNode getNbElementNode() { return getIntegerNode("nbElements"); } //$NON-NLS-1$
	public DoublePropertyNode getPitchNode() { return getDoubleNode("pitch"); } //$NON-NLS-1$
	public DoublePropertyNode getEspaceInterNode() { return getDoubleNode("espaceInter"); } //$NON-NLS-1$
	public DoublePropertyNode getLargeurNode() { return getDoubleNode("largeur"); } //$NON-NLS-1$

	@Override
	public int getNbElements() { return getValue() == null ? 0 : getNbElementNode().getValue().intValue(); }

	/**
	 * Active length: n pitches less one gap, e.g. 16 elements at 0.6 mm pitch with 0.1 mm gap give 9.5 mm.
	 */
	@Override
	public double getLongueur() {
		if (getValue() == null) return 0.0;
		return getNbElementNode().getValue().intValue() * getPitchNode().getValue().doubleValue() - getEspaceInterNode().getValue().doubleValue();
	}

	@Override
	public double getLargeur() { return getValue() == null ? 0.0 : getLargeurNode().getValue().doubleValue(); }

	@Override
	public double getPitch() { return getValue() == null ? 0.0 : getPitchNode().getValue().doubleValue(); }
}
