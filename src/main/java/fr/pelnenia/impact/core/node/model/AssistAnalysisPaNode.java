/*
 * Typed node over an AssistAnalysisPa bean with no child getters of its own; only the inherited
 * APropertyNode access applies.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.AssistAnalysisPa;

public class AssistAnalysisPaNode extends APropertyNode<AssistAnalysisPa> {
	public AssistAnalysisPaNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<AssistAnalysisPa> cl) {
		super(parentNode, keyProperty, cl);
	}

}
