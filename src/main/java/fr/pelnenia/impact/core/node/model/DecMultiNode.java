/*
 * Exposes the measurements of a multi-element cutting (element count, length, width, pitch) from
 * whichever concrete child node matches the current value. Each getter reads getValue() once and
 * returns zero when it is null. A linear value is answered by the linear child node, and any other
 * value is answered by the matrix child node. The node also gives keyed access to the axis
 * inversion flags, the transposition flag and the first emission and reception channels.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.BooleanPropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IntegerPropertyNode;
import fr.pelnenia.impact.uimodel.DecMulti;
import fr.pelnenia.impact.uimodel.DecMultiLineaire;
import fr.pelnenia.impact.uimodel.DecMultiMatriciel;

public class DecMultiNode<T extends DecMulti> extends DecoupageNode<T>{
	public DecMultiNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<T> type)
	{
		super(parentNode, keyProperty, type);
	}

	/**
	 * Both getters look the child up by model class and cast it. The cast holds only if the node
	 * registered for that class is of the matching node type.
	 */
	public DecMultiLineaireNode getDecMultiLineaireNode() { return (DecMultiLineaireNode) getChildNode(DecMultiLineaire.class); }
	public DecMultiMatricielNode getDecMultiMatricielNode() { return (DecMultiMatricielNode) getChildNode(DecMultiMatriciel.class); }

	
	@Override
	public int getNbElements()
	{
		DecMulti dec = getValue();
		if(dec==null) return 0;
		// A linear cutting takes its count straight from its element-count node. A matrix
		// multiplies its width count by its length count, so 4 by 8 gives 32 elements.
		if(dec instanceof DecMultiLineaire)
		{
			return getDecMultiLineaireNode().getNbElementNode().getValue().intValue();
		}
		// dec est un decoupage multi matricel
		return getDecMultiMatricielNode().getNbEltLargeurNode().getValue().intValue() * getDecMultiMatricielNode().getNbEltLongueurNode().getValue().intValue();
	}
	
	@Override
	public double getLongueur()
	{
		DecMulti dec = getValue();
		if(dec==null) return 0.0;
		if(dec instanceof DecMultiLineaire)
		{
			return getDecMultiLineaireNode().getLongueur();
		}
		// dec est un decoupage multi matricel
		return getDecMultiMatricielNode().getLongueur();
	}
	
	@Override
	public double getLargeur()
	{
		DecMulti dec = getValue();
		if(dec==null) return 0.0;
		if(dec instanceof DecMultiLineaire)
		{
			return getDecMultiLineaireNode().getLargeur();
		}
		// dec est un decoupage multi matricel
		return getDecMultiMatricielNode().getLargeur();
	}
	
	@Override
	public double getPitch()
	{
		DecMulti dec = getValue();
		if(dec==null) return 0.0;
		// For a matrix only the width pitch is returned. The length pitch is not consulted.
		if(dec instanceof DecMultiLineaire)
		{
			return getDecMultiLineaireNode().getPitchNode().getValue().doubleValue();
		}
		// dec est un decoupage multi matricel
		return getDecMultiMatricielNode().getPitchLargeurNode().getValue().doubleValue();
	}


	/**
	 * The key strings here and below must match the property names that getBooleanNode and
	 * getIntegerNode resolve.
	 */
	public BooleanPropertyNode getXInvertionNode() {
		return getBooleanNode("xinversion"); //$NON-NLS-1$
	}

	public BooleanPropertyNode getYInvertionNode() {
		return getBooleanNode("yinversion"); //$NON-NLS-1$
	}

	
	public BooleanPropertyNode getTranspositionNode() {
		return getBooleanNode("transposition"); //$NON-NLS-1$
	}

	public final IntegerPropertyNode getFirstChannelEmissionNode()
	{
		return getIntegerNode("firstChannel"); //$NON-NLS-1$
	}

	public final IntegerPropertyNode getFirstChannelReceptionNode()
	{
		return getIntegerNode("firstChannelReception"); //$NON-NLS-1$
	}


}
