/*
 * Holds a synchronisation-type enum value in the node tree, adding nothing to the base property
 * node.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumTypeSynchronisation;

public class EnumTypeSynchronisationNode extends APropertyNode<EnumTypeSynchronisation>  {

	public EnumTypeSynchronisationNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<EnumTypeSynchronisation> cl)
	{
		super(parentNode, keyProperty, cl);
	}
	
}
