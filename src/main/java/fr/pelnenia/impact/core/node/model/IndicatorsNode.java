/*
 * Wraps an Indicators value whose only shown property, indicator, is a list; getIndicatorNode
 * returns it as a list node of Indicator elements, looked up by that property name.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.uimodel.Indicator;
import fr.pelnenia.impact.uimodel.Indicators;

public class IndicatorsNode extends APropertyNode<Indicators> {
	public IndicatorsNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<Indicators> cl) {
		super(parentNode, keyProperty, cl);
	}

	public ListPropertyNode<Indicator> getIndicatorNode() { return getChildListNode("indicator", Indicator.class); } //$NON-NLS-1$
}
