/*
 * Maps each transducer to its analysis reference: getElementNode passes the given transducer node
 * and the transducerReference property to the AMapNode helper and casts the resulting node to
 * AnalysisTransducerReferenceNode.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.AnalysisTransducerReference;
import fr.pelnenia.impact.uimodel.MapAnalysisTransducerReference;

/**
 * Analysis reference of each transducer.
 */
public class MapAnalysisTransducerReferenceNode extends AMapNode<MapAnalysisTransducerReference> {
	public MapAnalysisTransducerReferenceNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<MapAnalysisTransducerReference> cl) {
		super(parentNode, keyProperty, cl);
	}

	public AnalysisTransducerReferenceNode getElementNode(TransducerNode transducerNode) { return (AnalysisTransducerReferenceNode) getTransducerElementNode("transducerReference", AnalysisTransducerReference.class, transducerNode); } //$NON-NLS-1$
}
