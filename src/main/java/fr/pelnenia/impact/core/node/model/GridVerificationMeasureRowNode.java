/*
 * Wraps a GridVerificationMeasureRow value whose only exposed content is a list of amplitudes.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.uimodel.GridVerificationMeasureRow;

public class GridVerificationMeasureRowNode extends APropertyNode<GridVerificationMeasureRow> {
	public GridVerificationMeasureRowNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<GridVerificationMeasureRow> cl) {
		super(parentNode, keyProperty, cl);
	}

	/**
	 * Amplitudes are a list node of doubles under the key amplitudes; their length and range go
	 * unchecked here.
	 */
	public ListPropertyNode<Double> getAmplitudeListNode() { return getDoubleListNode("amplitudes"); } //$NON-NLS-1$
}
