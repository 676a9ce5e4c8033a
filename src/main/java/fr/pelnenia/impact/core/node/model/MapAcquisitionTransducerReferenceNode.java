/*
 * Maps each transducer to its acquisition reference: getElementNode hands the transducer node and
 * the transducerReference property to the AMapNode helper and casts the result to
 * AcquisitionTransducerReferenceNode.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.AcquisitionTransducerReference;
import fr.pelnenia.impact.uimodel.MapAcquisitionTransducerReference;

/**
 * Acquisition reference of each transducer.
 */
public class MapAcquisitionTransducerReferenceNode extends AMapNode<MapAcquisitionTransducerReference> {
	public MapAcquisitionTransducerReferenceNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<MapAcquisitionTransducerReference> cl) {
		super(parentNode, keyProperty, cl);
	}

	public AcquisitionTransducerReferenceNode getElementNode(TransducerNode transducerNode) { return (AcquisitionTransducerReferenceNode) getTransducerElementNode("transducerReference", AcquisitionTransducerReference.class, transducerNode); } //$NON-NLS-1$
}
