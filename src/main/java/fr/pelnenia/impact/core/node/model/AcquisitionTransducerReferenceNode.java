/*
 * Transducer reference node bound to AcquisitionTransducerReference; the indexOffset, scanOffset
 * and orientation getters come from ATransducerReferenceNode.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.AcquisitionTransducerReference;

public class AcquisitionTransducerReferenceNode extends ATransducerReferenceNode<AcquisitionTransducerReference> {
	public AcquisitionTransducerReferenceNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<AcquisitionTransducerReference> cl) {
		super(parentNode, keyProperty, cl);
	}

}
