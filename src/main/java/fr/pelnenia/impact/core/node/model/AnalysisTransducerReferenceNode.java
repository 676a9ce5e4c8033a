/*
 * Transducer reference node bound to AnalysisTransducerReference; the indexOffset, scanOffset and
 * orientation getters come from ATransducerReferenceNode.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.AnalysisTransducerReference;

public class AnalysisTransducerReferenceNode extends ATransducerReferenceNode<AnalysisTransducerReference> {
	public AnalysisTransducerReferenceNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<AnalysisTransducerReference> cl) {
		super(parentNode, keyProperty, cl);
	}

}
